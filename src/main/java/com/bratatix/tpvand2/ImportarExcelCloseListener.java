/*
 * Closes the import screen. It first closes its result set, ignoring any failure such as a null or
 * already closed set, and then finishes the activity in every case.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImportarExcelCloseListener implements View.OnClickListener {
	
  @Override
  public void onClick(View v) {
	try {
	  this.importarExcelScreen.resultSet.close();
	  } catch (Exception s){
		  s.toString ();
	  } 
	  this.importarExcelScreen.finish ();
  }

  final importar_excel importarExcelScreen;

  ImportarExcelCloseListener(importar_excel importarExcel){
      this.importarExcelScreen = importarExcel;	
  }
    
    
}
