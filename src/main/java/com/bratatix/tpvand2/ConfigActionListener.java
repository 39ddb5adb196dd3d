/*
 * Starts an update download through UpdateManager when the bound button is clicked, passing the
 * config screen as context.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.trazas.UpdateManager;

class ConfigActionListener implements View.OnClickListener
{
        final config config;

        ConfigActionListener(config config)
        {
                this.config = config;
        }

        @Override
        public void onClick(View view)
        {
                UpdateManager.startDownload(config);
        }
}
