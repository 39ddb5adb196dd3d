/*
 * Click handler that calls prepareExport on informe_vario, then passes that screen's export data,
 * header and parameters to a new DialogOwner, together with a title built from its filters.
 */
package com.bratatix.tpvand2;

import android.content.ContentResolver;
import android.view.View;

class InformeVarioExportListener implements View.OnClickListener {

    final informe_vario informeVario;

    InformeVarioExportListener(final informe_vario informeVario) {
        this.informeVario = informeVario;
    }

    @Override
    public void onClick(final View view) {
        informeVario.prepareExport();
        final ContentResolver contentResolver = informeVario.getContentResolver();
        String title = "";
        // The loop length comes from filters[0]. Each line is filters[1][i], a space, then
        // filters[0][i]; e.g. filters[1] {"Zona"} and filters[0] {"Norte"} give "Zona Norte\n".
        for (int length = informeVario.filters[0].length, i = 0; i < length; ++i) {
            title = title + informeVario.filters[1][i] + " " + informeVario.filters[0][i] + "\n";
        }
        // No reference to the DialogOwner is kept.
        new DialogOwner(informeVario, contentResolver, informeVario.exportData, title, informeVario.exportHeader, informeVario.exportParams, "", "", "");
    }

}
