package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Picks the category image of the family; familias.onActivityResult takes it under request
 * code 1001.
 */
class FamiliasAddClickListener3 implements View.OnClickListener
{
  final familias familias;

  FamiliasAddClickListener3(familias activity)
  {
    this.familias = activity;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setDataAndType(Uri.parse(pendientes.imagesDir), "image/*");
    this.familias.startActivityForResult(intent, 1001);
  }
}
