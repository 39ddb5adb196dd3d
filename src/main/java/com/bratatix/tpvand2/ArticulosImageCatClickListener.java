package com.bratatix.tpvand2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Picks the category image of the article; articulos.onActivityResult takes it under request
 * code 1001.
 */
class ArticulosImageCatClickListener implements View.OnClickListener {
	final articulos owner;
	ArticulosImageCatClickListener(articulos owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setDataAndType(Uri.parse(pendientes.imagesDir), "image/*");
		owner.startActivityForResult(intent, 1001);
	}
}
