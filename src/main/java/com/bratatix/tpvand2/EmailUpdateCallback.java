package com.bratatix.tpvand2;

import android.content.Context;

import app.ui2.Dialogs;
import app.ui2.SqlUtils;

/**
 * Recibe el email introducido por el usuario y, si difiere del registrado
 * en la ficha del cliente, ofrece actualizar la ficha. También activa o
 * desactiva el envío de email en el diálogo principal.
 */
class EmailUpdateCallback implements SelectionCallback {
   final MultiTicketPaymentDialog owner;
   final int type;
   final String originalEmail;

   @Override
   public void onValueSelected(String email, int option) {
      // A null or blank address disables email sending and unchecks the box.
      if (email != null && !email.trim().isEmpty()) {
         // The card update is offered only when type is not 1 and the address differs ignoring
         // case. Type is passed on as the client id.
         if (this.type != 1 && email.trim().length() > 0 && !email.equalsIgnoreCase(this.originalEmail)) {
            Context context = this.owner.getContext();
            int clientId = this.type;
            Dialogs.confirm(
                    context,
                    "Ha introducido un email distinto al de la ficha de cliente. ¿Desea actualizar la ficha?",
                    () -> updateEmail(email, clientId)
            );
         }

         // Sending is enabled even if the user declines the card update.
         this.owner.sendEmailFlag = true;
         this.owner.ticketReference = email;
      } else {
         Dialogs.showInfo("Debe introducir una dirección. No se enviará el email.");
         this.owner.sendEmailFlag = false;
         this.owner.emailInvoiceCheck.setChecked(false);
      }
   }

   EmailUpdateCallback(MultiTicketPaymentDialog owner, int type, String originalEmail) {
      this.owner = owner;
      this.type = type;
      this.originalEmail = originalEmail;
   }

   private static void updateEmail(String email, int clientId) {
      Database.executeUpdate("UPDATE cl011997 SET email = " + SqlUtils.quoteString(email) + " WHERE id = " + clientId);
   }
}
