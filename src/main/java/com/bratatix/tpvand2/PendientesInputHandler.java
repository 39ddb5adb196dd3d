/*
 * Handles a value confirmed on the pendientes numpad, dispatching on numpadCategory as a string
 * code. Except for text category "10", the typed text resultado is first parsed into the shared
 * static pendientes.inputValue. The matching branch then applies it: a discount, a new stored
 * posNumber, the guest count with notices to beldaToSync and restooSync, the price or weight of
 * the given OrderLine, a percentage, an amount, code lookups, units, free text or pax. Most
 * branches reset inputValue to 0.0 afterwards. numpadOpen is cleared only when the call neither
 * returns early nor throws.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.OrderLine;

import android.widget.BaseAdapter;

import app.ui2.Dialogs;
import app.ui2.Logger2;


import app.booking.RestooSync;

import beldato.BeldaToSync;

import util.IntParser;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.migration.ParameterStore;

import ui.UiThread;

class PendientesInputHandler implements ConfirmCallback {
    final pendientes owner;

    @Override
    public void confirm(String resultado, String numpadCategory,
                        OrderLine linea, int categoryIndex) {

        String fondomensaje = "";
        String letramensaje = "";

        if (!pendientes.inputValue.equals("")) {

            // Category "10" carries free text, so it skips numeric parsing and inputValue keeps
            // its previous value.
            if (!numpadCategory.equals("10")) {
                try {
                    // Commas become dots first, so "12,5" parses as 12.5. Text that still fails to
                    // parse shows a warning and returns before numpadOpen is cleared.
                    pendientes.inputValue = Double.parseDouble(resultado.replace(",", "."));
                } catch (Exception e) {
                    AppUtils.showMessage("AVISO", "Cantidad incorrecta");
                    return;
                }
            }

            // Category "1" throws an unchecked exception with an empty message, which propagates
            // to the caller and leaves numpadOpen unchanged.
            if (numpadCategory.equals("1")) {
                throw new RuntimeException("");
            }


            if (numpadCategory.equals("2")) {
                // The banner is built after the discount is applied. A typed 10 on item "Cafe"
                // gives the lower text "10.0%Cafe", since String.valueOf on the Double keeps ".0".
                pendientes.applyDiscount(pendientes.inputValue, false);
                String nombre = pendientes.itemNameLabel.getText().toString();
                fondomensaje = "" + AppParamDefinitions.discountsText.getValue();
                letramensaje = "" + String.valueOf(pendientes.inputValue) + "%" + nombre;
                pendientes.showBanner(fondomensaje + " ", letramensaje, nombre, "DCTO");
            }

            if (numpadCategory.equals("333")) {
                try {

                    // Ids of zero or below, including the -1 default passed to toInt, skip the
                    // query. existe then stays false and the warning is shown.
                    int nuevoPuestoId = IntParser.toInt(resultado, -1);
                    boolean existe = false;

                    if (nuevoPuestoId > 0) {
                        PreparedStatement st = null;
                        ResultSet rs = null;

                        try {
                            // Only existence is checked; the id is bound as a statement parameter.
                            st = Database.prepare("SELECT 1 FROM puestos WHERE id = ? LIMIT 1");
                            st.setInt(1, nuevoPuestoId);
                            rs = st.executeQuery();
                            existe = rs.next();
                        } finally {
                            try {
                                if (rs != null) rs.close();
                            } catch (Exception ignored) {
                            }
                            try {
                                if (st != null) st.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    if (existe==false) {Dialogs.showWarning("El puesto indicado no existe"); return;}

                    // The raw resultado text, not the parsed id, is stored as posNumber. All
                    // parameters are persisted before the dialog, which is given restartApp as its
                    // callback.
                    AppParamDefinitions.posNumber.setValue(resultado);
                    ParameterStore.saveAll();

                    Dialogs.showInfo(
                            "La aplicación se reinicirá para cargar la configuración.",
                            UiThread::restartApp);
                } catch (Exception e) {
                    // Any failure here, including a database error, is only logged, and no restart
                    // is requested.
                    Logger2.log("Cambiar Puesto " + e.toString());
                }

            }

            // Codes "3", "31" and "32", and "8" with categoryIndex 11, all set the guest count;
            // pendingAction then decides what else happens.
            if (numpadCategory.equals("3") || numpadCategory.equals("31") || numpadCategory.equals("32") ||
                    (numpadCategory.equals("8") && categoryIndex == 11)) {
                int idPuestoNew;
                pendientes.guestCount = pendientes.inputValue;
                // The BeldaToSync lock is always taken before RestooSync; code elsewhere that
                // takes both in the opposite order could deadlock against this.
                synchronized (BeldaToSync.lock) {
                    synchronized (RestooSync.lock) {
                        // Taken before any branch resets inputValue, so both notifications below
                        // send the typed count truncated to an int: 4.7 sends 4.
                        int tmpResult =
                                (int) pendientes.guestCount;

                        // SEPARAR writes the count into KILOMETROS of the split part's row and
                        // reloads. For 4 guests and part 57 the statement becomes update p1011997
                        // set KILOMETROS='4.0' where N_PARTE='57'.
                        if (AppUtils.nullToEmpty(pendientes.pendingAction).equals("SEPARAR")) {
                            idPuestoNew = IntParser.parseInt(pendientes.splitPartNumber);
                            Database.executeUpdate("update p1011997 set KILOMETROS='"
                                    + pendientes.inputValue + "' where N_PARTE='"
                                    + pendientes.splitPartNumber + "'");
                            pendientes.splitPartNumber = "0";
                            pendientes.inputValue = 0.0;
                            owner.reloadAfterSplit();
                            pendientes.pendingAction = "";
                        } else

                        if (AppUtils.nullToEmpty(pendientes.pendingAction).equals("SEPARARENTICKET")) {
                            idPuestoNew = IntParser.parseInt(pendientes.splitPartNumber);
                            Database.executeUpdate("update p1011997 set KILOMETROS='"
                                    + pendientes.inputValue + "' where N_PARTE='"
                                    + pendientes.splitPartNumber + "'");
                            pendientes.splitPartNumber = "0";
                            pendientes.inputValue = 0.0;
                            owner.printTicket(false, false, 0);
                        } else

                        if (AppUtils.nullToEmpty(pendientes.pendingAction).equals("SEPARARENTICKET2")) {
                            // The count goes only into owner.splitGuests, and nothing is written
                            // to the database. idPuestoNew is -1, so both notifications carry -1.
                            owner.splitGuests = pendientes.inputValue.intValue();
                            pendientes.inputValue = 0.0;
                            owner.printTicket(false, false, 0);
                            pendientes.pendingAction = "";
                            idPuestoNew = -1;

                        } else {
                            // Default path: MES=1 is written along with the count, and the label
                            // shows the rounded count with a C suffix, so 3.6 shows "4C".
                            // applyGuestCount runs before inputValue is reset, and guestsUpdated
                            // is then set.
                            idPuestoNew = (IntParser.parseInt(pendientes.splitPartNumber));
                            pendientes.guestCountLabel.setText(
                                    Math.round(pendientes.guestCount) + "C");
                            Database.executeUpdate("update p1011997 set MES=1, KILOMETROS='"
                                    + pendientes.inputValue + "' where N_PARTE='"
                                    + pendientes.splitPartNumber + "'");
                            owner.applyGuestCount(pendientes.inputValue);
                            pendientes.inputValue = 0.0;
                            pendientes.guestsUpdated = true;
                        }

                        // Each notification has its own try block, so a failure in the first does
                        // not stop the second. Both run while both locks are still held.
                        try {
                            pendientes.beldaToSync.notifyGuestChange(idPuestoNew, tmpResult);
                        } catch (Exception e) {
                            Logger2.error("Error al notificar a BeldaTo el cambio de comensales", e);

                            Logger2.log("No se pudo notificar a BeldaTo el cambio de comensales. Debera hacerlo manualmente.");
                        }

                        try {
                            pendientes.restooSync.notifyGuestChange(String.valueOf(idPuestoNew), tmpResult);
                        } catch (Exception e) {

                            Logger2.error("Error al notificar a restoo el cambio de comensales", e);

                            Logger2.log("No se pudo notificar a restoo el cambio de comensales. Debera hacerlo manualmente.");
                        }
                    }
                }

                // These follow-ups run after both locks are released. pendingAction is cleared
                // afterwards so the next guest entry starts with no pending action.
                if (AppUtils.nullToEmpty(pendientes.pendingAction).equals("PRETICKET")) {
                    owner.printPreTicket(false, false);
                }
                if (AppUtils.nullToEmpty(pendientes.pendingAction).equals("TICKET")) {
                    owner.printTicket(false, false, 0);
                }
                if (AppUtils.nullToEmpty(pendientes.pendingAction).equals("PENDIENTE")) {
                    owner.savePending(0);
                }

                pendientes.pendingAction = "";

            }
            if (numpadCategory.equals("4")) {
                // unitSalePrice and manualSalePrice both get the value rounded to the configured
                // number of amount decimals.
                linea.unitSalePrice = AppUtils.round(pendientes.inputValue,
                        AppParamDefinitions.amountDecimals.getIntParsed());
                linea.manualSalePrice = AppUtils.round(pendientes.inputValue,
                        AppParamDefinitions.amountDecimals.getIntParsed());

                // The scale receives the new unit price as text from amountFormat before totals
                // are recalculated.
                if (owner.scaleEnabled) {
                    try {
                        owner.sendToScale(
                                pendientes.amountFormat
                                        .format(linea.unitSalePrice), linea);
                    } catch (Exception e) {
                        // Un fallo de la balanza se registra y se sigue normalmente.
                        Logger2.log("ERROR EN LA BALANZA"
                                + owner.scaleStatus);
                    }
                }
                // Totals and the list are refreshed before recalculateLine runs; the keypad
                // display then resets to "0,00".
                pendientes.recalculateTotals();
                ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();

                owner.recalculateLine(linea, linea, "CALC_PRECIO");
                pendientes.inputValue = 0.0;
                pendientes.keypadDisplay
                        .setText("0,00");



            }

            if (numpadCategory.equals("5")) {
                double cantidadAnterior = linea.quantity;
                // The typed value is taken as kilograms when weightManualKg is set, and otherwise
                // as grams, so 250 becomes 0.25.
                if (AppParamDefinitions.weightManualKg.getBoolean()) {
                    linea.quantity = ((double) pendientes.inputValue);
                } else {
                    linea.quantity = (double) pendientes.inputValue
                            / 1000;
                }

                double cantidadNueva = linea.quantity;

                double diferenciaVentas = cantidadNueva - cantidadAnterior;

                // In warehouse mode, stock moves by the negative of the change: going from 0.25 to
                // 0.40 adjusts it by -0.15.
                if (pendientes.warehouseMode) {
                    pendientes.adjustStock(linea, -diferenciaVentas);
                }

                pendientes.recalculateTotals();
                ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();

                owner.recalculateLine(linea, linea, "CALC_PESO");

                pendientes.inputValue = 0.0;
                pendientes.keypadDisplay
                        .setText("0,00");

            }

            // inputValue is not reset by this branch or by the amount branch below.
            if (numpadCategory.equals("6")) {
                owner.applyPercentage(pendientes.inputValue);
            }
            if (numpadCategory.equals("7")) {
                owner.applyAmount(pendientes.inputValue);
            }

            if (numpadCategory.equals("8")) {
                if (categoryIndex == 0) {
                    // Strips a trailing ".0", so 12.0 is shown as "12".
                    pendientes.inputField
                            .setText(("" + String.valueOf(pendientes.inputValue)).replaceAll("\\.0$", ""));
                }
                if (categoryIndex == 1) {
                    // A line must be selected. With none, a warning is shown and the method
                    // returns before numpadOpen is cleared.
                    if (pendientes.selectedLine == -1) {
                        AppUtils.showMessage("AVISO",
                                "No hay ninguna linea seleccionada");
                        return;
                    }
                    // Unlike index 0, the trailing ".0" is kept here, so 3 reaches inputField as
                    // "3.0".
                    pendientes.inputField.setText(""
                            + String.valueOf(pendientes.inputValue));
                    pendientes.applyLineQuantity();
                    pendientes.selectedLine = -1;
                    pendientes.inputValue = 0.0;
                    ((BaseAdapter) pendientes.linesList.getAdapter())
                            .notifyDataSetChanged();
                }

                if (categoryIndex == 3) {
                    String s_xd = ("" + String.valueOf(pendientes.inputValue));
                    // This compares the String form, so any value whose text contains 100002, such
                    // as 1100002.0, is written as "100002".
                    if (s_xd.contains("100002")) {
                        pendientes.inputField.setText("100002");
                    } else if ((long) pendientes.inputValue.doubleValue() == 888222888) {
                        pendientes.inputField.setText("888222888");
                    } else if ((long) pendientes.inputValue.doubleValue() == 888333888) {
                        pendientes.inputField.setText("888333888");
                    } else {
                        if (pendientes.inputValue != null) {
                            // Whole finite values are written without decimals, so 123456789.0
                            // becomes "123456789" rather than String.valueOf's "1.23456789E8".
                            // Other values go through a US-format DecimalFormat with up to 340
                            // fraction digits, which avoids scientific notation, so 1.5E-7 is
                            // written as "0.00000015".
                            if (!Double.isNaN(pendientes.inputValue)
                                    && !Double.isInfinite(pendientes.inputValue)
                                    && pendientes.inputValue == (Math
                                    .rint(pendientes.inputValue))) {
                                pendientes.inputField.setText((Long.toString((long) (double) pendientes.inputValue)));
                            } else {
                                DecimalFormat df2 = new DecimalFormat("0",
                                        DecimalFormatSymbols.getInstance(Locale.US));
                                df2.setMaximumFractionDigits(340);
                                pendientes.inputField.setText((df2
                                        .format(pendientes.inputValue)));
                            }
                        } else {
                            pendientes.inputField.setText("");
                        }
                    }




                    // The code is applied from inputField, and the selection is cleared
                    // afterwards. inputValue is not reset in this branch.
                    owner.applyCode();




                    pendientes.selectedLine = -1;
                    ((BaseAdapter) pendientes.linesList.getAdapter())
                            .notifyDataSetChanged();

                }
                if (categoryIndex == 2) {
                    if (pendientes.selectedLine == -1) {
                        AppUtils.showMessage("AVISO",
                                "No hay ninguna linea seleccionada");
                        return;
                    }
                    pendientes.inputField.setText(""
                            + String.valueOf(pendientes.inputValue));
                    owner.applyLinePrice();
                    pendientes.selectedLine = -1;
                    pendientes.inputValue = 0.0;
                    ((BaseAdapter) pendientes.linesList.getAdapter())
                            .notifyDataSetChanged();
                }

                if (categoryIndex == 10) {
                    // Whole values lose their decimals, as with index 3. Other values keep
                    // String.valueOf's text, so 12.5 stays "12.5". searchCode(false) then works
                    // from that text.
                    pendientes.inputField
                            .setText(pendientes.inputValue == Math.rint(pendientes.inputValue)
                                    ? Long.toString((long) (double) pendientes.inputValue)
                                    : ("" + String.valueOf(pendientes.inputValue)).replaceAll("\\.0$", ""));
                    owner.searchCode(false);

                }


            }


            if (numpadCategory.equals("13")) {
             owner.applyUnits(pendientes.inputValue);
                pendientes.inputValue = 0.0;
            }

            if (numpadCategory.equals("10")) {
                // Receives the raw text. This is the only category whose branch runs without
                // resultado having been parsed first.
                owner.applyText(resultado);
                pendientes.inputValue = 0.0;

            }


            if (numpadCategory.equals("40")) {



                if (IntParser.toInt(pendientes.currentTicket) > 0) {
                    // resultado is parsed again here and cast to int, so 3.9 assigns 3 pax.
                    // Nothing is assigned while no account is open (the pax go on its row).
                    owner.assignPax((int) IntParser.toDouble(resultado,0));
                }

                pendientes.inputValue = 0.0;




            }



        }
        // Reached only when no branch has returned early or thrown.
        pendientes.numpadOpen = false;
    }

    PendientesInputHandler(pendientes owner) {
        this.owner = owner;
    }
}
