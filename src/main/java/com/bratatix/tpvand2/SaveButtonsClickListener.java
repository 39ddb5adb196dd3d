/*
 * Saves the layout settings page of the pendientes screen. Each NumberSpinner value is parsed into
 * its ScreenMetrics field, then the screen is redrawn and button edit mode is switched on.
 * ScreenMetrics fields are static, so the new sizes, gaps and font sizes apply to every screen
 * that reads them afterwards. The pairing of spinner to field is set only by this code, line by
 * line, so changing a setting means editing its pair here.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.tpvand2.components.NumberSpinner;
import com.bratatix.winex_pda3.R;

import util.IntParser;

class SaveButtonsClickListener implements View.OnClickListener {
  final pendientes owner;
  SaveButtonsClickListener(pendientes owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View v) {
    // Each step parses a spinner's text as a double, passing the field's current value as the
    // default. Text that cannot be parsed therefore keeps the previous setting; for example, a
    // gridHeight of 40.0 stays 40.0.
    double value;
    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoPanelCombinados))
        .getValue(),ScreenMetrics.gridHeight);
    ScreenMetrics.gridHeight=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoPanelCuenta))
        .getValue(),ScreenMetrics.sideHeight);
    ScreenMetrics.sideHeight=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoPanelCuenta))
        .getValue(),ScreenMetrics.panelHeight);
    ScreenMetrics.panelHeight=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoPanelArticulos))
        .getValue(),ScreenMetrics.sideWidth);
    ScreenMetrics.sideWidth=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesFuncion))
        .getValue(),ScreenMetrics.buttonWidth);
    ScreenMetrics.buttonWidth=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoBotonesFuncion))
        .getValue(),ScreenMetrics.headerHeight);
    ScreenMetrics.headerHeight=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesArticulos))
        .getValue(),ScreenMetrics.panelWidth);
    ScreenMetrics.panelWidth=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoBotonesArticulos))
        .getValue(),ScreenMetrics.buttonHeight);
    ScreenMetrics.buttonHeight=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesFamilias))
        .getValue(),ScreenMetrics.gridWidth);
    ScreenMetrics.gridWidth=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoBotonesFamilias))
        .getValue(),ScreenMetrics.panelRowHeight);
    ScreenMetrics.panelRowHeight=value;

    // The three spacing spinners feed gapLarge, gapSmall and gapMedium, in that order.
    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spEspacioEntrePaneles))
        .getValue(),ScreenMetrics.gapLarge);
    ScreenMetrics.gapLarge=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spEspacioBotonesPLUs))
        .getValue(),ScreenMetrics.gapSmall);
    ScreenMetrics.gapSmall=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spEspacioBotonesFuncion))
        .getValue(),ScreenMetrics.gapMedium);
    ScreenMetrics.gapMedium=value;

    // The remaining spinners set the font sizes. baseFontSize also scales derived sizes, such as
    // the 8/7 text of the combination rows.
    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextosBotonesFuncionInferior))
        .getValue(),ScreenMetrics.fontSizeG);
    ScreenMetrics.fontSizeG=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextosBotonesFuncionSuperior))
        .getValue(),ScreenMetrics.fontSizeF);
    ScreenMetrics.fontSizeF=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextosApp))
        .getValue(),ScreenMetrics.baseFontSize);
    ScreenMetrics.baseFontSize=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextoCuenta))
        .getValue(),ScreenMetrics.fontSizeA);
    ScreenMetrics.fontSizeA=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextoPlus))
        .getValue(),ScreenMetrics.fontSizeE);
    ScreenMetrics.fontSizeE=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextoListas))
        .getValue(),ScreenMetrics.fontSizeC);
    ScreenMetrics.fontSizeC=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoMapaMesas))
        .getValue(),ScreenMetrics.fontSizeD);
    ScreenMetrics.fontSizeD=value;

    value=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextoOcupadas))
        .getValue(),ScreenMetrics.fontSizeH);
    ScreenMetrics.fontSizeH=value;

    // Every metric is written before showPanel and switchScreen run, so the redraw that follows
    // reads the new values.
    owner.showPanel(3);

    owner.switchScreen(pendientes.activeScreen);

    owner.mainLayout.invalidate();

    // Edit mode is set on both the static flag and the instance field, because each is a separate
    // variable that code can read on its own.
    pendientes.buttonEditMode=true;
    owner.setTitleText("EDICIÓN DE BOTONES");
    owner.buttonEditMode=true;
    // INVISIBLE, unlike GONE, keeps the edit panel's space in the layout. When the panel is shown
    // it is also raised above the other views.
    if (pendientes.showEditPanel) {
      owner.editPanel.setVisibility(View.VISIBLE);
      owner.editPanel.bringToFront();
    } else {
      owner.editPanel.setVisibility(View.INVISIBLE);
    }
  }
}
