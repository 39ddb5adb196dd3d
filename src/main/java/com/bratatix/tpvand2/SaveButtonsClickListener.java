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
    // Copies each layout spinner into its ScreenMetrics field. The current value is the fallback,
    // so an unparsable entry leaves that field unchanged. A spinner missing from the layout throws
    // here.
    double v2;
    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoPanelCombinados))
        .getValue(),ScreenMetrics.gridHeight);
    ScreenMetrics.gridHeight=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoPanelCuenta))
        .getValue(),ScreenMetrics.sideHeight);
    ScreenMetrics.sideHeight=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoPanelCuenta))
        .getValue(),ScreenMetrics.panelHeight);
    ScreenMetrics.panelHeight=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoPanelArticulos))
        .getValue(),ScreenMetrics.sideWidth);
    ScreenMetrics.sideWidth=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesFuncion))
        .getValue(),ScreenMetrics.buttonWidth);
    ScreenMetrics.buttonWidth=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoBotonesFuncion))
        .getValue(),ScreenMetrics.headerHeight);
    ScreenMetrics.headerHeight=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesArticulos))
        .getValue(),ScreenMetrics.panelWidth);
    ScreenMetrics.panelWidth=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoBotonesArticulos))
        .getValue(),ScreenMetrics.buttonHeight);
    ScreenMetrics.buttonHeight=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAnchoBotonesFamilias))
        .getValue(),ScreenMetrics.gridWidth);
    ScreenMetrics.gridWidth=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spAltoBotonesFamilias))
        .getValue(),ScreenMetrics.panelRowHeight);
    ScreenMetrics.panelRowHeight=v2;

    // Spinner ids and field names don't line up by name: spEspacioEntrePaneles feeds minimumSizeA,
    // spEspacioBotonesFuncion feeds minimumSizeB and spEspacioBotonesPLUs feeds minimumSizeC. Keep
    // the pairing when adding spinners.
    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spEspacioEntrePaneles))
        .getValue(),ScreenMetrics.gapLarge);
    ScreenMetrics.gapLarge=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spEspacioBotonesPLUs))
        .getValue(),ScreenMetrics.gapSmall);
    ScreenMetrics.gapSmall=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spEspacioBotonesFuncion))
        .getValue(),ScreenMetrics.gapMedium);
    ScreenMetrics.gapMedium=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextosBotonesFuncionInferior))
        .getValue(),ScreenMetrics.fontSizeG);
    ScreenMetrics.fontSizeG=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextosBotonesFuncionSuperior))
        .getValue(),ScreenMetrics.fontSizeF);
    ScreenMetrics.fontSizeF=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextosApp))
        .getValue(),ScreenMetrics.baseFontSize);
    ScreenMetrics.baseFontSize=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextoCuenta))
        .getValue(),ScreenMetrics.fontSizeA);
    ScreenMetrics.fontSizeA=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextoPlus))
        .getValue(),ScreenMetrics.fontSizeE);
    ScreenMetrics.fontSizeE=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextoListas))
        .getValue(),ScreenMetrics.fontSizeC);
    ScreenMetrics.fontSizeC=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoMapaMesas))
        .getValue(),ScreenMetrics.fontSizeD);
    ScreenMetrics.fontSizeD=v2;

    v2=IntParser.parseDouble(((NumberSpinner) owner.findViewById(R.id.spTamanoTextoOcupadas))
        .getValue(),ScreenMetrics.fontSizeH);
    ScreenMetrics.fontSizeH=v2;

    // Only after every field is stored is the layout rebuilt, so panel 3 and the active screen
    // pick up all the new sizes together.
    owner.showPanel(3);

    owner.switchScreen(pendientes.activeScreen);

    owner.mainLayout.invalidate();

    // Leaves the screen in button edit mode. editPanel is shown and raised only when showEditPanel
    // is set; otherwise it is invisible but still takes space.
    pendientes.buttonEditMode=true;
    owner.setTitleText("EDICIÓN DE BOTONES");
    owner.buttonEditMode=true;
    if (pendientes.showEditPanel) {
      owner.editPanel.setVisibility(View.VISIBLE);
      owner.editPanel.bringToFront();
    } else {
      owner.editPanel.setVisibility(View.INVISIBLE);
    }
  }
}
