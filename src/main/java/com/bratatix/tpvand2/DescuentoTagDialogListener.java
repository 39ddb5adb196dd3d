/*
 * Dialog-button handler that arms a pending NFC write on the descuento screen and then tells the
 * user to hold the tag against the reader.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

                      class DescuentoTagDialogListener implements DialogInterface.OnClickListener //Grabar Tags
                      {
                          final descuento owner;
                          DescuentoTagDialogListener(descuento owner)
                          {
                              this.owner=owner;
                          }

                          @Override
                          public void onClick(DialogInterface dialog, int which)
                          {
                              // Only the flag is set here; this handler writes no tag, so the
                              // write depends on descuento acting on nfcPendingWrite when a tag is
                              // read.
                              owner.nfcPendingWrite=true;
                              AppUtils.showMessage( "AVISO", "Acerque el tag al lector para grabar los datos");
                          }
                      }
