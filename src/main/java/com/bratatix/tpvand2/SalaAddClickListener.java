/*
 * On click, inserts a zonas row with an empty nombre and an id2 made of the first 10 characters of
 * the MD5 of a random number. It then opens the sala screen for the id returned by
 * Database.insertRecord, under request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class SalaAddClickListener implements android.view.View.OnClickListener {
   final salas_lista screen;

   @Override
   public void onClick(View v) {
      Database db = salas_lista.database;
      String id = Database.insertRecord("INSERT INTO zonas (nombre, id2)  values ('',SUBSTRING(MD5(RAND()) FROM 1 FOR 10))");
      Intent intent = new Intent(this.screen, sala.class);
      intent.putExtra("id_sala", id);
      this.screen.startActivityForResult(intent, 0);
   }

   SalaAddClickListener(final salas_lista screen) {
      this.screen = screen;
   }
}
