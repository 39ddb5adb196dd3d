/*
 * Runnable that dismisses the given MachineImportDialog when run.
 */
package app.dialogs2;

class DismissTask implements Runnable {
	final MachineImportDialog dialog;

	DismissTask(MachineImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
