/*
 * Posted to the main looper by MainActivity.showTableStatus. It writes the table, progress, action
 * and status texts into MainActivity's views and shows the config's sale point id in versionView.
 * It also resets the status colour to the theme text colour, undoing the red that
 * ShowErrorRunnable sets.
 */
package com.bratatix.dbsync;

import theme.ThemeUtils;

class UpdateMainViewRunnable implements Runnable {
    final MainActivity owner;
    final String tableText;
    final String progressText;
    final String actionText;
    final String statusText;

    @Override
    public void run() {
        this.owner.tableField.setText(tableText);
        this.owner.progressField.setText(progressText);
        this.owner.actionField.setText(actionText);
        this.owner.statusView.setText(statusText);
        this.owner.versionView.setText(Integer.toString(owner.config.salePointId));
        this.owner.statusView.setTextColor(ThemeUtils.TEXT_COLOR);
    }

    UpdateMainViewRunnable(MainActivity owner, String tableText, String progressText, String actionText, String statusText) {
        this.owner = owner;
        this.tableText = tableText;
        this.progressText = progressText;
        this.actionText = actionText;
        this.statusText = statusText;
    }
}
