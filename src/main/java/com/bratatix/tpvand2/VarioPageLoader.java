/*
 * Runnable that loads the given file into the owner's web view as a file URL, then shows the web
 * view and hides the loading view.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.io.File;

class VarioPageLoader
  implements Runnable
{
  final informe_vario owner;
  final File file;

  VarioPageLoader(informe_vario owner, File file)
  {
    this.owner = owner;
    this.file = file;
  }

  @Override
  public void run()
  {
        owner.webView.loadUrl("file:///" + file.toString());

      owner.webView.setVisibility(View.VISIBLE);

      owner.webView.setVisibility(View.VISIBLE);

      owner.loadingView.setVisibility(View.GONE);
  }
}
