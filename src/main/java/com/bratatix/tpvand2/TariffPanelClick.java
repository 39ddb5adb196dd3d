/*
 * Tariff button of pendientes that opens and closes the tariff panel. In config mode it only
 * passes itself to configureButton. Otherwise it needs TARIFASCAM access and a ticket status check
 * that returns false before it touches the panel. Opening colors the panels, hides the secondary
 * panel, clears the tariff filter, and shows either the global-tariff warning or the tariff
 * buttons. When the panel is in any other state, it is simply hidden.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

import com.bratatix.winex_pda3.R;

class TariffPanelClick implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View view) {
        if (this.owner.isConfigMode()) {
            this.owner.configureButton(view.getResources().getResourceName(view.getId()), view);
            return;
        }
        if (!Database.checkAccess(this.owner, "TARIFASCAM")) {
            return;
        }
        // A true result stops here. The lock argument is the inverse of noAccountLocks, and no
        // callback is passed.
        if (pendientes.checkTicketStatus(pendientes.currentTicket, !AppParamDefinitions.noAccountLocks.getBoolean(), true, true, false, false, null)) {
            return;
        }
        this.owner.tariffPanel.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        this.owner.secondaryPanel.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        // The alternate theme overrides the colors just set and also tints every tariff button,
        // including the global one, grey.
        if (AppFlags.alternateTheme) {
            this.owner.tariffPanel.setBackgroundColor(AppUtils.getColor(R.color.color_fondo_loomis));
            this.owner.secondaryPanel.setBackgroundColor(AppUtils.getColor(R.color.color_fondo_loomis));
            AppUtils.tintButton(this.owner.tariffButton1, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.owner.tariffButton2, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.owner.tariffButton3, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.owner.tariffButton4, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.owner.tariffButton5, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.owner.tariffZoneButton, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(pendientes.tariffGlobalButton, AppUtils.getColor(R.color.gris_btn_loomis));
        }
        if (this.owner.secondaryPanel.getVisibility() == View.VISIBLE) {
            this.owner.secondaryPanel.setVisibility(View.GONE);
        }
        // Only a GONE panel is opened; a VISIBLE or INVISIBLE panel falls through to the last line
        // and is hidden.
        if (this.owner.tariffPanel.getVisibility() == View.GONE) {
            pendientes.setTariffFilter("");
            // When a global tariff is active, the warning shows. The row holding the first button
            // becomes GONE, while the other rows keep their space as INVISIBLE, so no single
            // tariff button can be pressed.
            if (pendientes.globalTariffActive) {
                this.owner.findViewById(R.id.LY_TARIFA_GLOBAL_WARNING).setVisibility(View.VISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA1).getParent()).setVisibility(View.GONE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA2).getParent()).setVisibility(View.INVISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA3).getParent()).setVisibility(View.INVISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA4).getParent()).setVisibility(View.INVISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA5).getParent()).setVisibility(View.INVISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA_ZONA).getParent()).setVisibility(View.INVISIBLE);
            } else {
                this.owner.findViewById(R.id.LY_TARIFA_GLOBAL_WARNING).setVisibility(View.GONE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA1).getParent()).setVisibility(View.VISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA2).getParent()).setVisibility(View.VISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA3).getParent()).setVisibility(View.VISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA4).getParent()).setVisibility(View.VISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA5).getParent()).setVisibility(View.VISIBLE);
                ((View) this.owner.findViewById(R.id.BT_TARIFA_ZONA).getParent()).setVisibility(View.VISIBLE);
            }
            this.owner.tariffPanel.setVisibility(View.VISIBLE);
            // bringToFront puts the panel above its sibling views so they do not cover it.
            this.owner.tariffPanel.bringToFront();
            return;
        }
        this.owner.tariffPanel.setVisibility(View.GONE);
    }

    TariffPanelClick(pendientes pendientesVar) {
        this.owner = pendientesVar;
    }
}
