/*
 * Routes a chosen menu item to the action it stands for. The item id is passed through
 * Database.encodePassword and stored as pendientes.selectedCode first, and an empty id stops
 * there. The class string is then compared, case-sensitively, against fixed names. Most matches
 * click an existing button on gestion, MoreOptionsDialog or opciones, or open the cash closing.
 * Any class without its own branch is handed to pendientes.executeAction.
 */
package com.bratatix.tpvand2;

class MenuActionDispatcher implements ActionCallback {
    @Override
    public void onMenuAction(final String id,final String clase) {
        // selectedCode is overwritten before the empty-id check, so it changes even when the
        // method returns without doing anything else.
        pendientes.selectedCode = Database.encodePassword(id);
        if (id.isEmpty()) {
            return;
        }

        if (AppUtils.nullToEmpty(clase).equals("OPERARIOS")) {
            gestion.operariosButton.performClick();
        } else {
            if (AppUtils.nullToEmpty(clase).equals("ANOTARPAGO")) {
                MoreOptionsDialog.paymentNoteButton.performClick();
            } else {
                if (AppUtils.nullToEmpty(clase).equals("ANOTARCOBR")) {
                    MoreOptionsDialog.chargeNoteButton.performClick();
                } else {
                    if (AppUtils.nullToEmpty(clase).equals("panelcajonautomatico")) {
                        MoreOptionsDialog.cashDrawerButton.performClick();
                    } else {
                        if (AppUtils.nullToEmpty(clase).equals("VERCIERRE")) {
                            // When closeCashButton is null, the cash closing is opened directly
                            // through pendientes instead of by clicking the button.
                            if (MoreOptionsDialog.closeCashButton != null) {
                                MoreOptionsDialog.closeCashButton.performClick();
                            } else {
                                pendientes.openCashClosing();
                            }
                        } else {
                            if (AppUtils.nullToEmpty(clase).equals("MASOPCCONF")) {
                                opciones.configurarButton.performClick();
                            } else {
                                if (AppUtils.nullToEmpty(clase).equals("PUESTOS")) {
                                    gestion.puestosButton.performClick();
                                } else {
                                    if (AppUtils.nullToEmpty(clase).equals("IVAS")) {
                                        gestion.ivasButton.performClick();
                                    } else {
                                        // entrarencierre is handled exactly like VERCIERRE: the
                                        // closing button is clicked if it exists, otherwise
                                        // openCashClosing is called.
                                        if (AppUtils.nullToEmpty(clase).equals("entrarencierre")) {
                                            if (MoreOptionsDialog.closeCashButton != null) {
                                                MoreOptionsDialog.closeCashButton.performClick();
                                            } else {
                                                pendientes.openCashClosing();
                                            }
                                        } else {
                                            if (AppUtils.nullToEmpty(clase).equals("entrarencierre")) {
                                                MoreOptionsDialog.closeCashButton.performClick();
                                            } else {
                                                // Every class name that matched none of the branches
                                                // above reaches executeAction unchanged.
                                                pendientes.executeAction(clase);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
