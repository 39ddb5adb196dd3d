/*
 * Calls saveNames with the text 2 on the nomgrupococina screen when the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NomGrupoCocinaClickListener implements View.OnClickListener
{
  final nomgrupococina grupoCocinaScreen;

  NomGrupoCocinaClickListener(nomgrupococina grupoCocinaScreen)
  {
    this.grupoCocinaScreen = grupoCocinaScreen;
  }
  
  public void onClick(View v)
  {
    this.grupoCocinaScreen.saveNames("2");
  }
}
