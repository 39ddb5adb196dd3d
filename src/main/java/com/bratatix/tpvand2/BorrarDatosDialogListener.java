/*
 * Dialog-button handler that puts up a blocking progress dialog on the config screen and then runs
 * a DatabaseTruncateTask on a new background thread.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

                class BorrarDatosDialogListener implements DialogInterface.OnClickListener
                {
                    final config screen;
                    BorrarDatosDialogListener(config screen)
                    {
                        this.screen=screen;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Indeterminate and not cancelable (true, false), so the user cannot close
                        // it while data is deleted; the task gets this dialog together with this
                        // listener.
                        final ProgressDialog dialog2=ProgressDialog.show(screen, "Aviso", "Espere mientras se borran los datos", true, false);


                        Thread thread=new Thread(new DatabaseTruncateTask(this, dialog2));
                        thread.start();
                    }
                }
