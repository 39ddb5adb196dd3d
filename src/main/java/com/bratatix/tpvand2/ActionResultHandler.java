/*
 * Runs the option whose code arrives as the first argument. It always cancels the owner's confirm
 * dialog first. It then tests the code against a chain of independent if statements; each one
 * opens a screen, prints, saves or closes the account, empties print tables, enters button edit
 * mode or launches another app. Unless a branch returns early, the main grid's adapter is told to
 * refresh at the end.
 */
package com.bratatix.tpvand2;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.BaseAdapter;

import util.IntParser;

class ActionResultHandler implements MoreOptionsCallback {
    final pendientes owner;

    ActionResultHandler(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void handleAction(String string, String string2, String string3) {

        owner.confirmDialog.cancel();
        // A null code only shows a warning. Execution then falls through to the grid refresh at
        // the end.
        if (string == null) {
            AppUtils.showMessage("AVISO", "Ninguna acci\u00f3n seleccionada");
        }
        "1".equals(string);
        if ("2".equals(string)) {
            owner.openTicketList();
        }
        if ("3".equals(string)) {
            owner.openPaymentScreen();
        }
        if (	"333".equals(string)) {
            owner.printAll();
        }
        if (	"4".equals(string)) {
            // Saving is refused while the account has unsaved changes, so those must be stored
            // first.
            if (!pendientes.hasPendingChanges()) {
                pendientes.saveAccount();
            } else {
                AppUtils.showMessage("Aviso", "Cuenta con cambios pendientes, gu\u00e1rdela antes");
            }
        }
        if (	"5".equals(string)) {
            pendientes.closeAccount();
        }
        if (	"6".equals(string)) {
            Intent intent = new Intent(owner, opciones.class);
            // Android hands request code 10 back with the result, so the owner can recognise the
            // return from opciones.
            owner.startActivityForResult(intent, 10);
        }
        if (	"10".equals(string)) {
            // Deletes every row of four tables in sequence. Nothing here asks for confirmation
            // first.
            pendientes.db.executeDelete("delete from impresion");
            pendientes.db.executeDelete("delete from impresion_pcocina");
            pendientes.db.executeDelete("delete from anulimp");
            pendientes.db.executeDelete("delete from anulimp_pcocina");
        }
        if (	"12".equals(string)) {
            owner.showSearchDialog();
        }
        if (	"50".equals(string)) {
            boolean bl5 = pendientes.db.checkAccess(owner,"CIDUCCJ");
            // Without the CIDUCCJ access right the method returns before the grid refresh.
            if (!bl5) {
                return;
            }
            owner.openScreen(13, null);
        }
        if ("52".equals(string)) {
            // Edit mode is set on both the static field and the owner instance, and then the
            // default layout is reapplied.
            pendientes.buttonEditMode = true;
            owner.setHeader("EDICI\u00d3N DE BOTONES");
            owner.buttonEditMode = true;
            owner.applyLayout(pendientes.defaultLayout);
        }
        if (	"53".equals(string)) {
            Intent intent = new Intent(owner, gestion.class);
            owner.startActivityForResult(intent, 53);
        }
        if (	"1010".equals(string)) {

            Intent intent = new Intent();
            // Addresses another app's menu activity explicitly, as a MAIN/LAUNCHER intent.
            intent.setComponent(new ComponentName("com.bratatix.cajonaut", "com.bratatix.cajonaut.activities.MenuActivity"));
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            int nivel = 0;
            // el nivel de permiso más alto concedido
            int pCAJONAUT = pendientes.db.getIntSetting(pendientes.instance, "CAJONAUT01", false);
            // Each later CAJONAUT0n check overwrites nivel, so the highest-numbered positive
            // setting wins. For example, 01=1 and 04=2 give nivel 4.
            if (pCAJONAUT > 0) {
                nivel = 1;
            }
            pCAJONAUT = pendientes.db.getIntSetting(pendientes.instance, "CAJONAUT02", false);
            if (pCAJONAUT > 0) {
                nivel = 2;
            }
            pCAJONAUT = pendientes.db.getIntSetting(pendientes.instance, "CAJONAUT03", false);
            if (pCAJONAUT > 0) {
                nivel = 3;
            }
            pCAJONAUT = pendientes.db.getIntSetting(pendientes.instance, "CAJONAUT04", false);
            if (pCAJONAUT > 0) {
                nivel = 4;
            }
            pCAJONAUT = pendientes.db.getIntSetting(pendientes.instance, "CAJONAUT05", false);
            if (pCAJONAUT > 0) {
                nivel = 5;
            }
            pCAJONAUT = pendientes.db.getIntSetting(pendientes.instance, "CAJONAUT06", false);
            if (pCAJONAUT > 0) {
                nivel = 6;
            }
            // Rereads the winning setting's value. With 04=2 from the example above, panel is 2,
            // so the PIN dialog opens instead of the app and the refresh is skipped. When nivel is
            // 0, the key read is CAJONAUT00.
            int panel = pendientes.db.getIntSetting(pendientes.instance, "CAJONAUT0" + nivel, false);

            if (panel == 2) {
                // abrir el panel del cajón automático
                pendientes.db.showPinDialog(pendientes.instance, "panelcajonautomatico");
                return;
            }
            // The app is launched only with a positive level. The operator id is parsed with 0 as
            // the fallback.
            if (nivel > 0) {
                intent.putExtra("NIVEL_PERMISO", nivel);
                intent.putExtra("OPERARIO_ID_WINEX", IntParser.parseIntOr(pendientes.operatorIdSetting, 0));
                owner.startActivity(intent);
            } else {
                AppUtils.showMessage("AVISO", "No tiene permisos para acceder");
            }

        }
        if (	"101".equals(string)) {
            pendientes.openInformes();
        }
        ((BaseAdapter) pendientes.mainGrid.getAdapter()).notifyDataSetChanged();
    }
}
