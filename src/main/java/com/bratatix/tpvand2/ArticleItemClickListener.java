/*
 * Handles taps on articulos_lista's article list: in mode "S" it returns column 2 of the tapped
 * row as the "result" extra and finishes, otherwise it opens that article unless column 2 is null.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ArticleItemClickListener implements AdapterView.OnItemClickListener
{
  final articulos_lista owner;

  @Override
  public void onItemClick(AdapterView<?> parent,View v,int position,long id)
  {
    if (owner.mode.equals("S"))
    {
      Intent intent=new Intent();
      intent.putExtra("result",owner.articleRows[position][2]);
      owner.setResult(Activity.RESULT_OK,intent);
      owner.finish();
    }
    else
    if (owner.articleRows[position][2]!=null)
    {
      String id1=owner.articleRows[position][2];
      owner.openArticulo(id1,position);
    }
  }

  ArticleItemClickListener(articulos_lista caller)
  {
    owner=caller;
  }
}
