/*
 * Click handler that opens the config screen's yes/no dialog asking whether to deactivate the
 * license; the click itself changes nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DeactivateLicenseListener implements View.OnClickListener {
  final config config;

  DeactivateLicenseListener(final config config) {
    this.config = config;
  }

  @Override
  public void onClick(final View view) {
    config.showYesNoDialog("CONFIRME POR FAVOR!!!", "¿DESEA DESACTIVAR LA LICENCIA?, LA APLICACIÓN DEJARA DE FUNCIONAR!!!");
  }
}
