/*
 * Asks the user on the pendientes screen whether to keep the print server active on this machine;
 * on confirmation each Parametros2 in the given list is set inactive and saved in turn.
 */
package com.bratatix.tpvand2;

import app.model.Parametros2;

import app.ui2.Dialogs;

import java.util.Iterator;
import java.util.List;

class PrintServerConflictRunnable implements Runnable {
   final pendientes screen;
   final List printers;

   private static void disableOtherPrintServers(List printers) {
      try {
         Iterator pi = printers.iterator();

         // An exception from any entry ends the loop quietly; entries processed before it stay
         // inactive and saved.
         while(pi.hasNext()) {
            Parametros2 p = (Parametros2)pi.next();
            p.setActivo(false);
            p.save();
         }
      } catch (Exception e) {
         return;
      }

   }

   public void run() {
      Dialogs.confirm(
         this.screen,
         "Hay más de una máquina con el servidor de impresión activado. Solo debe " +
            "haber una. ¿Desea dejar el servidor de impresion activo en esta maquina y " +
            "desactivar las demas?",
         () -> {
            disableOtherPrintServers(this.printers);
         });
   }

   PrintServerConflictRunnable(pendientes screen, List printers) {
      this.screen = screen;
      this.printers = printers;
   }
}
