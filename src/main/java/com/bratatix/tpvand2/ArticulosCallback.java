/*
 * Confirmation callback where accepting deletes the owner's current article and cancelling does
 * nothing at all.
 */
package com.bratatix.tpvand2;

class ArticulosCallback implements ActionCallback2 {
  final articulos owner;
  ArticulosCallback(articulos owner) {
    this.owner = owner;
  }


  @Override
  public void onAccept() {
    owner.deleteArticle();
  }

  @Override
  public void onCancel() {
  }
}
