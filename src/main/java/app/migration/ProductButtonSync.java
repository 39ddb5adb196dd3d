package app.migration;

import imageoptions.ScaleMode;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.model.PosButton;

import com.eclipsesource.json.JsonObject;

import com.bratatix.tpvand2.Tpvand2Application;

import java.sql.SQLException;
import java.util.List;

public class ProductButtonSync {

    /**
     * Uses the active appearance group's buttons when one is set, else the shared main buttons
     * when uniformButtons is editable, otherwise this machine's
     * buttons. saveButtons makes the same choice, so a load and a save touch the same rows.
     */
    public static void loadButtons(JsonObject arg) throws SQLException {
        for (PosButton item : storedButtons()) {
            JsonObject btn = new JsonObject();
            btn.add("texto1", item.getText());
            btn.add("texto2", item.getText2());
            btn.add("orden", item.getOrder());
            btn.add("oculto", item.isHidden());
            btn.add("escalaAncho", item.getButtonWidth());
            btn.add("escalaAlto", item.getButtonHeight());
            btn.add("imagen", item.getImagePath());
            btn.add("colorFondo", item.getBackColor());
            btn.add("colorTexto", item.getTextColor());
            // Stored by enum name; saveButtons reads it back with valueOf.
            btn.add("modoImagen", item.getScaleMode().name());
            arg.add(item.getName(), btn);
        }
    }

    /**
     * Updates buttons by name and creates missing ones. Absent fields fall back to the defaults
     * below, not to the stored values.
     */
    public static void saveButtons(JsonObject arg) throws SQLException {
        for (JsonObject.Member ent : arg) {
            PosButton btn = findOrCreate(ent.getName());
            btn.setText(ent.getValue().asObject().getString("texto1", ""));
            btn.setText2(ent.getValue().asObject().getString("texto2", ""));
            btn.setOrder(ent.getValue().asObject().getDouble("orden", 0.0));
            btn.setHidden(ent.getValue().asObject().getBoolean("oculto", false));
            btn.setButtonWidth(ent.getValue().asObject().getDouble("escalaAncho", 1.0));
            btn.setButtonHeight(ent.getValue().asObject().getDouble("escalaAlto", 1.0));
            btn.setImagePath(ent.getValue().asObject().getString("imagen", ""));
            btn.setBackColor(ent.getValue().asObject().getString("colorFondo", ""));
            btn.setTextColor(ent.getValue().asObject().getString("colorTexto", ""));
            try {
                // A missing key defaults to STRETCH; only an unrecognised name keeps the current
                // mode.
                btn.setImageScaling(ScaleMode.valueOf(ent.getValue().asObject().getString("modoImagen", ScaleMode.STRETCH.name())));
            } catch (Exception e) {
                // Valor no reconocido: se conserva el modo de imagen actual
            }
            // Saved once per entry, whether it existed or was just created.
            btn.save();
        }
    }

    /**
     * The rows loadButtons reads: the active appearance group's when one is set, else the shared
     * main buttons when uniformButtons is editable, otherwise this machine's.
     */
    public static List<PosButton> storedButtons() throws SQLException {
        if (AppParamDefinitions.appearanceParamsGroup.getIntParsed() != 0) {
            return PosButton.findByParamGroup(AppParamDefinitions.appearanceParamsGroup.getIntParsed());
        } else if (AppParamDefinitions.uniformButtons.isEditable()) {
            return PosButton.findMain();
        } else{
            return PosButton.findNonMainByStep(Tpvand2Application.getMachineId());
        }
    }

    /**
     * The row saveButtons writes for button name: found as loadButtons finds it, or a new one
     * named after the button (stored at its first save).
     */
    public static PosButton findOrCreate(String name) throws SQLException {
        PosButton btn;
        if (AppParamDefinitions.appearanceParamsGroup.getIntParsed() != 0) {
            btn = PosButton.findByNameAndParamGroup(name, AppParamDefinitions.appearanceParamsGroup.getIntParsed());
        } else if (AppParamDefinitions.uniformButtons.isEditable()) {
            btn = PosButton.findMainByName(name);
        } else {
            btn = PosButton.findByNameAndStep(name, Tpvand2Application.getMachineId());
        }
        if (btn == null) {
            btn = new PosButton();
            btn.setName(name);
            btn.setSalePoint(ParameterStore.getPuntoVentaId());
            ParameterValue groupId = AppParamDefinitions.appearanceParamsGroup;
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
        return btn;
    }



}
