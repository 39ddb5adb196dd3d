/*
 * Normalizes client names and validates a client row before it can be invoiced. validateClient
 * reads billing and tax columns from a ResultSet and checks them in a fixed order: tax ID
 * presence, document type against the tax ID and surnames, country, VatValidation, an optional
 * VIES check, and billing name and address. It stops at the first failure and returns false. A
 * Spanish message is shown through TaskRunner only when enableInvoiceOnErrorButton is true. A
 * successful VIES check is stored by setting agenda = 1, which makes later calls skip that check.
 */
package app.invoice;

import app.pos.TerminalSession;
import app.service.DbSync;
import app.service.TaskRunner;

import util.StringUtils2;
import util.StringUtils3;

import torvevik.NifValidator;
import torvevik.VatValidation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

public class ClientValidator {
    /**
     * Builds the name as name, lastname2, lastname1 when name is non-empty, and uses fullName
     * otherwise, so name must never be null.
     */
    public static String normalizeName(String fullName, String lastname1, String name, String lastname2) {
        String nameSurName;
        if (name.length() > 0) {
            if (lastname2.length() > 0)
                nameSurName = name + " " + lastname2;
            else
                nameSurName = name;
            nameSurName += " " + lastname1;
        }
        else
            nameSurName = fullName;
        // Example: fullName "  Foo,  s.l. " becomes "FOO,  S.L." after trim and upper-casing, then
        // "FOO   S.L." after the comma replacement, then "FOO S.L." once the runs of spaces
        // collapse.
        String finalName = nameSurName.trim().toUpperCase().replaceAll(",", " ").replaceAll("  +", " ");

        // Turns dotted legal form abbreviations (e.g. "S.L.") into their compact form
        for (String abbr: legalFormAbbreviations) {
            // Interleaves points between letters, so "SL" yields "S.L". The form with a trailing
            // point is replaced first, so no stray point is left behind.
            String abbrNoPoint = "";
            for (int i = 0; i < abbr.length(); i++) {
                if (i > 0) abbrNoPoint += ".";
                abbrNoPoint += abbr.charAt(i);
            }
            finalName = StringUtils3.replace(finalName, abbrNoPoint + ".", abbr);
            finalName = StringUtils3.replace(finalName, abbrNoPoint, abbr);
        }
        return finalName;
    }

    public static boolean validateClient(Connection main, ResultSet cliToValidate, boolean enableInvoiceOnErrorButton, TerminalSession ts, boolean onlyValidationWhenInternalUseIsFalse) throws SQLException {
        // Internal-use clients skip validation entirely only when the caller asks for it through
        // onlyValidationWhenInternalUseIsFalse.
        boolean isInternalUse = Objects.equals(cliToValidate.getString("internal_use"), "1");
        if (onlyValidationWhenInternalUseIsFalse == true && isInternalUse == true)
            return true;

        String taxId = cliToValidate.getString("cif");
        String name = cliToValidate.getString("nombre");
        int nif = cliToValidate.getInt("codarti");
        String country = StringUtils2.orDefault(cliToValidate.getString("paisnif"), "");
        boolean torveVikOk = (cliToValidate.getInt("agenda") == 1);
        // A blank tax ID only shows a message and does not return, so control continues into the
        // document-type checks below.
        if (DbSync.nullToEmpty(taxId).trim().isEmpty()) {
            if (DbSync.nullToEmpty(name).trim().isEmpty()) {
                if (enableInvoiceOnErrorButton)
                    TaskRunner.showMessage("El cliente actual no tiene NIF ni nombre asignado o est\u00e1n vacios. Debe asignarle un NIF al cliente.");
            }
            else {
                if (enableInvoiceOnErrorButton)
                    TaskRunner.showMessage("El cliente actual no tiene NIF asignado o esta vacio. Debe asignarle un NIF al cliente.");
            }
        }
        // A codarti value of 0 or 1 is handled as the "NIF" document type, as the messages in both
        // branches show.
        if (nif == 0 || nif == 1) {
            if (NifValidator.isValidTaxId(taxId)) {
                if (NifValidator.isPersonalNif(taxId)) {
                    // A personal NIF requires a first billing surname. Any other valid NIF must
                    // have both surnames empty.
                    if (cliToValidate.getString("apellido1_fac").trim().isEmpty()) {
                        if (enableInvoiceOnErrorButton)
                            TaskRunner.showMessage("El cliente tiene asignado un NIF de persona f\u00edsica, pero no tiene apellidos. Debe asignarle apellidos al cliente en sus datos de facturaci\u00f3n.");
                        return false;
                    }
                }
                else {
                    if (cliToValidate.getString("apellido1_fac").length() > 0 || cliToValidate.getString("apellido2_fac").length() > 0) {
                        if (enableInvoiceOnErrorButton) {
                            TaskRunner.showMessage("El cliente tiene asignado un NIF de persona juridica, pero tiene apellidos. No debe asignarle apellidos al cliente.");
                        }
                        return false;
                    }
                }
                // Whenever surnames are present, the billing first name without surnames must also
                // be non-blank.
                if ((cliToValidate.getString("apellido1_fac").length() > 0 || cliToValidate.getString("apellido2_fac").length() > 0) && cliToValidate.getString("nom_sin_apellidos_fac").trim().isEmpty()) {
                    if (enableInvoiceOnErrorButton)
                        TaskRunner.showMessage("El cliente tiene asignados apellidos, pero no tiene nombre o esta en blanco. Debe asignarle un nombre al cliente.");
                    return false;
                }
                // The "NIF" document type only allows an empty country or "ES".
                if (!country.equals("") && !country.equals("ES")) {
                    if (enableInvoiceOnErrorButton)
                        TaskRunner.showMessage("El cliente tiene asignado como tipo de documento \"NIF\" pero tiene asignado un pa\u00eds del NIF que no es Espa\u00f1a. Si el cliente usa el tipo de documento \"NIF\" debe ser nacional.");
                    return false;
                }
            }
            else {
                if (enableInvoiceOnErrorButton)
                    TaskRunner.showMessage("El cliente actual tiene asignado un NIF incorrecto. Debe asignarle un NIF correcto al cliente.");
                return false;
            }
        }
        else {
            // nif != 0 && nif != 1
            if (country.equals("") || country.equals("ES")) {
                if (enableInvoiceOnErrorButton)
                    TaskRunner.showMessage("El cliente tiene asignado un tipo de documento distinto de \"NIF\" pero tiene asignado como pa\u00eds Espa\u00f1a. Si el cliente es nacional debe usar el tipo de documento \"NIF\". Si el cliente es extranjero debe especificar el pa\u00eds.");
                return false;
            }
        }
        if (!VatValidation.validate(ts, nif, country, taxId, enableInvoiceOnErrorButton)) {
            return false;
        }
        // Only runs when VatValidation says VIES applies and agenda is not already 1. A result of
        // 1 marks the client so the check is skipped next time, a negative result fails, and any
        // other result continues.
        if (VatValidation.needsVies(ts, nif, country, taxId) && !torveVikOk) {
            int res = VatValidation.checkVies(ts, nif, country, taxId, enableInvoiceOnErrorButton);
            if (res == 1) {
                main.createStatement().executeUpdate("UPDATE cl011997 SET agenda = 1 WHERE id = "+cliToValidate.getInt("id"));
            }
            else if (res < 0) return false;
        }
        if (cliToValidate.getString("nom_fac").trim().isEmpty()) {
            if (enableInvoiceOnErrorButton)
                TaskRunner.showMessage("El cliente no tiene asignado un nombre para facturaci\u00f3n. Debe asignarle un nombre al cliente en sus datos de facturacion.");
            return false;
        }
        // The postal code and fiscal address are required only when the store's
        // fiscalAddressRequired setting is enabled.
        if (ts.store.fiscalAddressRequired.isEnabled()) {
            if (cliToValidate.getString("cp_fac").trim().isEmpty()) {
                if (enableInvoiceOnErrorButton)
                    TaskRunner.showMessage("El cliente no tiene asignado un código postal del domicilio fiscal para facturaci\u00f3n. Debe asignarle un código postal al cliente en sus datos de facturacion.");
                return false;
            }
            if (cliToValidate.getString("dom_fac").trim().isEmpty()) {
                if (enableInvoiceOnErrorButton)
                    TaskRunner.showMessage("El cliente no tiene asignado un domicilio fiscal para facturaci\u00f3n. Debe asignarle un domicilio fiscal al cliente en sus datos de facturacion.");
                return false;
            }
        }
        return true;
    }

    /**
     * Longer forms come before their prefixes, for example "SAL" before "SA" and "SLNE" before
     * "SL". A shorter form processed first would already have changed part of "S.A.L." or
     * "S.L.N.E.", and the longer dotted form would then no longer match.
     */
    private static final String[] legalFormAbbreviations = new String[]{"SLNE", "SLU", "SLP", "SLL", "SAL", "SA", "SL", "CB", "SC"};
}
