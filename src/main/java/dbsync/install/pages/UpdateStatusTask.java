/*
 * UI-side completion of a ConnectionTestTask. It clears the page's testing flag. When the
 * connection opened it marks the connection tested and paints the result view green, otherwise
 * red. It then shows the status text.
 */
package dbsync.install.pages;

class UpdateStatusTask implements Runnable {
    @Override
    public void run() {
        owner.page.testing = false;
        if (!success) {
            owner.page.connectionTested = true;
        }

        if (success) {
            owner.page.testResultView.setBackgroundColor(0xffff0000);
        } else {
            owner.page.testResultView.setBackgroundColor(0xff00ff00);
        }
        
        owner.page.testResultLabel.setText(message);
    }

    UpdateStatusTask(ConnectionTestTask owner, boolean success, String message) {
        this.owner = owner;
        this.success = success;
        this.message = message;
    }

    final ConnectionTestTask owner;
    // true when the connection could not be opened
    final boolean success;
    final String message;
}
