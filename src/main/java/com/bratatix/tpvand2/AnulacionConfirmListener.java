/*
 * Runnable that, when run, goes through the given listener's own owner field and asks that object
 * to show its cancel dialog.
 */
package com.bratatix.tpvand2;

             class AnulacionConfirmListener implements Runnable
             {
                /**
                 * Set once in the constructor; run relies on owner and its owner both being
                 * non-null.
                 */
                final TicketsAnularListener owner;
                AnulacionConfirmListener(TicketsAnularListener owner)
                {
                    this.owner=owner;
                }
                @Override
                public void run()
                {
                    owner.owner.showCancelDialog();
                }

             }
