/*
 * Dismisses its MachineSelectDialog when run, so dismissal can be posted rather than done inline.
 */
package app.dialogs2;

class DismissRunnable implements Runnable {
    final MachineSelectDialog owner;

    DismissRunnable(MachineSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.dismiss();
    }
}
