package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ArticuloSelectClickListener implements View.OnClickListener
{
  final articulos articulos;

  ArticuloSelectClickListener(articulos paramarticulos)
  {
    this.articulos = paramarticulos;
  }
  
  public void onClick(View paramView)
  {
    // Clears the selecting flag, loads the chosen row by articleId, and returns RESULT_OK (-1).
    AppUtils.selectingArticle = false;
    Database.copyQueryToSqlite("SELECT * FROM at011997 WHERE id = " + this.articulos.articleId, "at011997", true);
    Intent localIntent = new Intent();
    this.articulos.setResult(-1, localIntent);
    this.articulos.finish();
  }
}
