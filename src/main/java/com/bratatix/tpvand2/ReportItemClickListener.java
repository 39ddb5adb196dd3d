/*
 * Selects a report from the list. It shows the report's text (column 2), stores its ID (column 0),
 * its title (column 1) and its position as detalleseleccionado, and notifies mainListView2's
 * adapter so the rows re-render with the new selection.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ReportItemClickListener implements AdapterView.OnItemClickListener
{
        final informes_varios reports;

        ReportItemClickListener(informes_varios reports)
        {
                this.reports = reports;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
                reports.textoinforme.setText(reports.elementos_detalle[position][2]);
                reports.informeseleccionado = reports.elementos_detalle[position][0];
                reports.detalleseleccionado = position;
                ((BaseAdapter) reports.mainListView2.getAdapter()).notifyDataSetChanged();
                reports.titulo = reports.elementos_detalle[position][1];
        }
}
