package app.migration;

import app.images.ImageScaleMode;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.model.PosButton;

import b2.h_2;
import b2.i_2;

import com.bratatix.tpvand2.Tpvand2Application;

import java.sql.SQLException;
import java.util.List;

public class ProductButtonSync {

    /**
     * Uses the shared main buttons when uniformButtons is editable, otherwise this machine's
     * buttons. saveButtons makes the same choice, so a load and a save touch the same rows.
     */
    public static void loadButtons(i_2 arg) throws SQLException {
        List<PosButton> items;

        if (AppParamDefinitions.uniformButtons.isEditable()) {
            items = PosButton.findMain();
        } else{
            items = PosButton.findNonMainByStep(Tpvand2Application.getMachineId());
        }
        for (PosButton item : items) {
            i_2 btn = new i_2();
            btn.v("texto1", item.getText());
            btn.v("texto2", item.getText2());
            btn.t("orden", item.getOrder());
            btn.w("oculto", item.isHidden());
            btn.t("escalaAncho", item.getButtonWidth());
            btn.t("escalaAlto", item.getButtonHeight());
            btn.v("imagen", item.getImagePath());
            btn.v("colorFondo", item.getBackColor());
            btn.v("colorTexto", item.getTextColor());
            // Stored by enum name; saveButtons reads it back with valueOf.
            btn.v("modoImagen", item.getScaleMode().name());
            arg.k(item.getName(), btn);
        }
    }

    /**
     * Updates buttons by name and creates missing ones. Absent fields fall back to the defaults
     * below, not to the stored values.
     */
    public static void saveButtons(i_2 arg) throws SQLException {
        for (h_2 ent : arg) {
            String name = ent.a();
            PosButton btn;
            if (AppParamDefinitions.uniformButtons.isEditable()) {
                btn = PosButton.findMainByName(name);
            } else {
                btn = PosButton.findByNameAndStep(name, Tpvand2Application.getMachineId());
            }
            if (btn == null) {
                btn = new PosButton();
                btn.setName(name);
                btn.setSalePoint(ParameterStore.getPuntoVentaId());
                ParameterValue groupId = AppParamDefinitions.buttonParamGroup;
                // A non-zero parameter group makes the button belong to the group, with step key
                // "-" and not main, instead of to this machine.
                if (groupId.getIntParsed() != 0) {
                    btn.setParamGroupId(groupId.getIntParsed());
                    btn.setStepKey("-");
                    btn.setMainFlag(0);
                } else {
                    btn.setStepKey(Tpvand2Application.getMachineId());
                    btn.setMainFlag(AppParamDefinitions.uniformButtons.isEditable() ? PosButton.mainValue : 0);
                }
            }
            btn.setText(ent.b().e().q("texto1", ""));
            btn.setText2(ent.b().e().q("texto2", ""));
            btn.setOrder(ent.b().e().o("orden", 0.0));
            btn.setHidden(ent.b().e().n("oculto", false));
            btn.setButtonWidth(ent.b().e().o("escalaAncho", 1.0));
            btn.setButtonHeight(ent.b().e().o("escalaAlto", 1.0));
            btn.setImagePath(ent.b().e().q("imagen", ""));
            btn.setBackColor(ent.b().e().q("colorFondo", ""));
            btn.setTextColor(ent.b().e().q("colorTexto", ""));
            try {
                // A missing key defaults to STRETCH; only an unrecognised name keeps the current
                // mode.
                btn.setImageScaling(ImageScaleMode.valueOf(ent.b().e().q("modoImagen", ImageScaleMode.STRETCH.name())));
            } catch (Exception e) {
                // Valor no reconocido: se conserva el modo de imagen actual
            }
            // Saved once per entry, whether it existed or was just created.
            btn.save();
        }
    }



}
