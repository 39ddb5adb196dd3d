/*
 * Opens the responsible declaration for the product flag set in AppFlags, but only while the
 * activity's activation checkbox is ticked. It first tries the in-app WebViewActivity. If that
 * throws, it logs the error and hands a browsable VIEW intent to the system.
 */
package com.bratatix.tpvand2.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui2.Dialogs;
import com.bratatix.tpvand2.AppFlags;
import app.ui2.Logger2;

class DeclaracionResponsableClickListener implements View.OnClickListener {
    final AntifraudeWeltetorActivity activity;

    DeclaracionResponsableClickListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The warning and early return block both the in-app viewer and the browser path while the
        // checkbox is unticked.
        if (!activity.weltetorActiveCheck.isChecked()) {
            Dialogs.showWarning("Por razones legales, no podemos exhibir la declaración responsable desde este software hasta que no elija activar VERI*FACTU. Puede visualizar la declaración responsable en nuestra web.");
            return;
        }
        try {
            String url = "";
            // In this else-if chain the first true flag decides the address. If no flag is set,
            // url stays empty and nothing opens.
            if (AppFlags.winex) {
                url = "https://vendor.example/declaraciones-responsables-winextpv/";
            } else if (AppFlags.posSmart) {
                // posSmart uses a page bundled in the app's assets, so the in-app viewer needs no
                // network for it.
                url = "file:///android_asset/declaraciones_responsables/DECLARACION_RESPONSABLE.html";
            } else if (AppFlags.easypos) {
                url = "https://vendor.example/declaraciones-responsables-easypos/";
            } else if (AppFlags.sicax) {
                url = "https://vendor.example/declaraciones-responsables-sicaxtpv/";
            } else if (AppFlags.sytahc) {
                url = "https://vendor.example/declaraciones-responsables-sytahc/";
            }

            if (!url.isEmpty()) {
                WebViewActivity.start(activity, url, "Declaración Responsable");
            }
        } catch (Throwable ignore) {
            Logger2.error("Error abriendo webview", ignore);
            Intent viewIntent = new Intent();
            viewIntent.setAction("android.intent.action.VIEW");
            viewIntent.addCategory("android.intent.category.BROWSABLE");

            // These are independent ifs, so with several flags set the last matching setData wins.
            // In this path posSmart gets a web address instead of the bundled asset.
            if (AppFlags.winex) {
                viewIntent.setData(Uri.parse("https://vendor.example/declaraciones-responsables-winextpv/"));
            }

            if (AppFlags.posSmart) {
                viewIntent.setData(Uri.parse("https://vendor.example/declaraciones-responsables-pos-smart_es/"));
            }

            if (AppFlags.easypos) {
                viewIntent.setData(Uri.parse("https://vendor.example/declaraciones-responsables-easypos/"));
            }

            if (AppFlags.sicax) {
                viewIntent.setData(Uri.parse("https://vendor.example/declaraciones-responsables-sicaxtpv/"));
            }

            if (AppFlags.sytahc) {
                viewIntent.setData(Uri.parse("https://vendor.example/declaraciones-responsables-sytahc/"));
            }

            activity.startActivity(viewIntent);
        }
    }
}
