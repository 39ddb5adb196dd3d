/*
 * Callback contract for a dialog to report confirmation or dismissal.
 */
package app.dialogs2;

public interface DialogListener {
   void onConfirmed();
   void onDismiss();
}
