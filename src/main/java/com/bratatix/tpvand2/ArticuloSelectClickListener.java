package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ArticuloSelectClickListener implements View.OnClickListener
{
  final articulos articulos;

  ArticuloSelectClickListener(articulos articulos)
  {
    this.articulos = articulos;
  }
  
  public void onClick(View v)
  {
    // Clears the selecting flag, loads the chosen row by articleId, and returns RESULT_OK.
    AppUtils.selectingArticle = false;
    Database.copyQueryToSqlite("SELECT * FROM at011997 WHERE id = " + this.articulos.articleId, "at011997", true);
    this.articulos.setResult(Activity.RESULT_OK, new Intent());
    this.articulos.finish();
  }
}
