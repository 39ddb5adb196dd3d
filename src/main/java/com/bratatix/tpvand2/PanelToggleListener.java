/*
 * Opens or closes the pendientes settings panel on each click. Opening shows the panel above its
 * siblings and loads every size spinner from its current ScreenMetrics value; closing only hides
 * the panel. The panel's background is refreshed from the mainColor parameter on both paths.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

import com.bratatix.tpvand2.components.NumberSpinner;
import com.bratatix.winex_pda3.R;

class PanelToggleListener implements View.OnClickListener {
    final pendientes owner;

    PanelToggleListener(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Runs before the visibility test, so a color changed since the last toggle appears as
        // soon as the panel opens.
        AppUtils.setBackgroundColor(this.owner.layoutSettingsPanel, AppParamDefinitions.mainColor.getInt());
        // Only GONE counts as closed, so an INVISIBLE
        // panel is treated as open and gets hidden.
        if (owner.layoutSettingsPanel.getVisibility() == View.GONE) {
            owner.layoutSettingsPanel.setVisibility(View.VISIBLE);
            // bringToFront raises the panel over the other children of its parent, so they do not
            // cover it.
            owner.layoutSettingsPanel.bringToFront();
            ((NumberSpinner) owner.findViewById(R.id.spAltoPanelCuenta)).setValue(ScreenMetrics.getValue(ScreenMetrics.panelHeight));
            ((NumberSpinner) owner.findViewById(R.id.spAnchoPanelCuenta)).setValue(ScreenMetrics.getValue(ScreenMetrics.sideHeight));
            ((NumberSpinner) owner.findViewById(R.id.spAnchoPanelArticulos)).setValue(ScreenMetrics.getValue(ScreenMetrics.sideWidth));
            ((NumberSpinner) owner.findViewById(R.id.spAltoPanelCombinados)).setValue(ScreenMetrics.getValue(ScreenMetrics.gridHeight));
            ((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesFuncion)).setValue(ScreenMetrics.getValue(ScreenMetrics.buttonWidth));
            ((NumberSpinner) owner.findViewById(R.id.spAltoBotonesFuncion)).setValue(ScreenMetrics.getValue(ScreenMetrics.headerHeight));
            ((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesArticulos)).setValue(ScreenMetrics.getValue(ScreenMetrics.panelWidth));
            ((NumberSpinner) owner.findViewById(R.id.spAltoBotonesArticulos)).setValue(ScreenMetrics.getValue(ScreenMetrics.buttonHeight));
            ((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesFamilias)).setValue(ScreenMetrics.getValue(ScreenMetrics.gridWidth));
            ((NumberSpinner) owner.findViewById(R.id.spAltoBotonesFamilias)).setValue(ScreenMetrics.getValue(ScreenMetrics.panelRowHeight));
            ((NumberSpinner) owner.findViewById(R.id.spEspacioEntrePaneles)).setValue(ScreenMetrics.getValue(ScreenMetrics.gapLarge));
            ((NumberSpinner) owner.findViewById(R.id.spEspacioBotonesFuncion)).setValue(ScreenMetrics.getValue(ScreenMetrics.gapMedium));
            ((NumberSpinner) owner.findViewById(R.id.spEspacioBotonesPLUs)).setValue(ScreenMetrics.getValue(ScreenMetrics.gapSmall));
            ((NumberSpinner) owner.findViewById(R.id.spTamanoTextosBotonesFuncionInferior)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeG));
            ((NumberSpinner) owner.findViewById(R.id.spTamanoTextosBotonesFuncionSuperior)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeF));
            ((NumberSpinner) owner.findViewById(R.id.spTamanoTextosApp)).setValue(ScreenMetrics.getValue(ScreenMetrics.baseFontSize));
            ((NumberSpinner) owner.findViewById(R.id.spTamanoTextoCuenta)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeA));
            ((NumberSpinner) owner.findViewById(R.id.spTamanoTextoPlus)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeE));
            ((NumberSpinner) owner.findViewById(R.id.spTamanoTextoListas)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeC));
            ((NumberSpinner) owner.findViewById(R.id.spTamanoMapaMesas)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeD));
            ((NumberSpinner) owner.findViewById(R.id.spTamanoTextoOcupadas)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeH));
            // Each of the 21 spinners above gets the ScreenMetrics value written beside it, and
            // the pairs are fixed as written; for example spAnchoPanelCuenta is loaded from
            // sideHeight and spAltoBotonesFuncion from headerHeight. Every spinner id must exist
            // in the owner's layout, since each lookup is cast and used directly. The return keeps
            // the opening path from falling through to the hide below.
            return;
        }
        // GONE also frees the space the panel held in the layout.
        owner.layoutSettingsPanel.setVisibility(View.GONE);
    }
}
