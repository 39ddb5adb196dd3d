package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

import com.bratatix.tpvand2.components.NumberSpinner;
import com.bratatix.winex_pda3.R;

/**
 * Toggles the layout settings panel. Opening it also loads every size and font spinner from
 * ScreenMetrics, so the spinners show the stored values each time.
 */
class PanelToggleListener implements View.OnClickListener {
    final pendientes owner;

    PanelToggleListener(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The colour is applied on every click, before the visibility check, so the panel picks up
        // the current main colour whether it opens or closes.
        UiUtils.applyColor(this.owner.layoutSettingsPanel, AppParamDefinitions.mainColor.asInt());
        // 8 and 0 are View.GONE and View.VISIBLE. Only GONE counts as closed, so an INVISIBLE (4)
        // panel is treated as open and gets hidden.
        if (owner.layoutSettingsPanel.getVisibility() == 8) {
            owner.layoutSettingsPanel.setVisibility(0);
            // bringToFront keeps the panel drawn above its siblings. The spinner values are read
            // again on each opening rather than kept from the last edit.
            owner.layoutSettingsPanel.bringToFront();
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAltoPanelCuenta)).setValue(ScreenMetrics.getValue(ScreenMetrics.panelHeight));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAnchoPanelCuenta)).setValue(ScreenMetrics.getValue(ScreenMetrics.sideHeight));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAnchoPanelArticulos)).setValue(ScreenMetrics.getValue(ScreenMetrics.sideWidth));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAltoPanelCombinados)).setValue(ScreenMetrics.getValue(ScreenMetrics.gridHeight));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAnchoBotonesFuncion)).setValue(ScreenMetrics.getValue(ScreenMetrics.buttonWidth));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAltoBotonesFuncion)).setValue(ScreenMetrics.getValue(ScreenMetrics.headerHeight));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAnchoBotonesArticulos)).setValue(ScreenMetrics.getValue(ScreenMetrics.panelWidth));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAltoBotonesArticulos)).setValue(ScreenMetrics.getValue(ScreenMetrics.buttonHeight));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAnchoBotonesFamilias)).setValue(ScreenMetrics.getValue(ScreenMetrics.gridWidth));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spAltoBotonesFamilias)).setValue(ScreenMetrics.getValue(ScreenMetrics.panelRowHeight));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spEspacioEntrePaneles)).setValue(ScreenMetrics.getValue(ScreenMetrics.gapLarge));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spEspacioBotonesFuncion)).setValue(ScreenMetrics.getValue(ScreenMetrics.gapMedium));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spEspacioBotonesPLUs)).setValue(ScreenMetrics.getValue(ScreenMetrics.gapSmall));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spTamanoTextosBotonesFuncionInferior)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeG));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spTamanoTextosBotonesFuncionSuperior)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeF));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spTamanoTextosApp)).setValue(ScreenMetrics.getValue(ScreenMetrics.baseFontSize));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spTamanoTextoCuenta)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeA));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spTamanoTextoPlus)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeE));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spTamanoTextoListas)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeC));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spTamanoMapaMesas)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeD));
            ((NumberSpinner) owner.findViewById(R.ViewIds.spTamanoTextoOcupadas)).setValue(ScreenMetrics.getValue(ScreenMetrics.fontSizeH));
            // Returning here skips the hide below, which runs only when the panel was already
            // showing.
            return;
        }
        owner.layoutSettingsPanel.setVisibility(8);
    }
}
