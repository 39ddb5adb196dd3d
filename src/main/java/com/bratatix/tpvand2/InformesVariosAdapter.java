/*
 * Builds rows for the informes_varios list through SimpleAdapter, then restyles the R.id.nombre
 * text each time: font size from ScreenMetrics, black on white, and an orange background for the
 * row at informesVarios.itemselected.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.List;

/**
 * Adaptador para listar informes en Informes Varios. Resalta en naranja el elemento seleccionado.
 */
public class InformesVariosAdapter extends SimpleAdapter {
    final informes_varios informesVarios;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vista;
        vista = super.getView(position, convertView, parent);
        TextView tv = (TextView) vista.findViewById(R.id.nombre);
        // Large-font mode scales the base size by 1.5 and rounds to whole pixels, so 20 px becomes
        // 30.
        if (!pendientes.largeFont) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG));
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG * 1.5));
        }
        // Colours are reset on every call because a recycled row may still carry the orange
        // highlight.
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.WHITE);
        if (position == informesVarios.itemselected) {
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundColor(Color.parseColor("#ff9900"));
        }
        return vista;
    }

    /**
     * Conecta las claves desde y a para la vista personalizada.
     */
    public InformesVariosAdapter(informes_varios informesVarios1, Context context, List list, int i, String[] ass, int[] is) {
        super(context, list, i, ass, is);
        informesVarios = informesVarios1;
    }
}
