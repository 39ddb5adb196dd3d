/*
 * Shows an indeterminate, non-cancellable "Borrando..." progress dialog over the config owner,
 * then starts DeleteLogosTask on a new thread, handing it this runnable and that dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;

class DeleteProgressRunnable implements Runnable{
		final config owner;
		
		DeleteProgressRunnable(config owner2) {
			owner = owner2;
		}
		

		@Override
		public void run() {
			ProgressDialog progressDialog;
			
			progressDialog = new ProgressDialog(owner);
			progressDialog.setMessage("Borrando...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			new Thread(new DeleteLogosTask(this,progressDialog)).start();
		}


}
