package torvevik;

import app.pos.TerminalSession;
import app.service.TaskRunner;

public class VatValidation {

    // Return true: validated OK or no validation applies.
    // False: validation fails and must show an error and stop.
    public static boolean validate(TerminalSession ts, int vatType, String vatCountry, String vatNumber, boolean showErrors) {
        // With both settings disabled, every number passes unchecked.
        if (!(ts.store.torveVikSetting.isEnabled() || ts.store.secondTorveVikSetting.isEnabled()))
            return true;

        // Types 0 and 1 must pass NifValidator. Type 2 gets only the prefix check, and any other
        // type passes.
        if ((vatType == 0 || vatType == 1) && !NifValidator.isValidTaxId(vatNumber)) {
            if (showErrors)
                TaskRunner.showMessage("El NIF indicado no es válido.");
            return false;
        }

        if (vatType == 2) {
            return checkVatFormat(vatCountry, vatNumber, showErrors);
        }

        return true;
    }

    // Return -1: validation fails and must show an error and stop.
    // -2: the VIES service could not be queried,
    // 0: no VIES check applies
    // 1: validated OK
    public static int checkVies(TerminalSession ts, int vatType, String vatCountry, String vatNumber, boolean showErrors) {

        // needsVies is true only for type 2 with at least one check setting enabled.
        if (!needsVies(ts, vatType, vatCountry, vatNumber))
            return 0;

        if (vatType == 2) {

            // A passing format check guarantees a length above 2, so both substrings below are
            // non-empty.
            if (!checkVatFormat(vatCountry, vatNumber, showErrors))
                return -1;

            // The number carries its country prefix in the first 2 characters.
            String checkVatCountry = vatNumber.substring(0, 2);
            // An IM number such as GB00… is sent as country GB with a number starting 00. A GR
            // number is sent with country EL.
            String checkVatNumber = vatNumber.substring(2);

            // Network, HTTP-status and parse failures all arrive as null. They give -2, whereas a
            // number VIES rejects gives -1.
            ViesResult result = new ViesClient().checkVat(checkVatCountry, checkVatNumber);
            if (result == null) {
                if (showErrors)
                    TaskRunner.showMessage("No se ha podido comprobar el número IVA/VAT utilizando el servicio web europeo VIES. Intentelo mas tarde.");
                return -2;
            }

            if (!result.valid) {
                if (showErrors)
                    TaskRunner.showMessage("El servicio web europeo VIES indica que el número IVA/VAT indicado no es válido.");
                return -1;
            }

            return 1;

        }
        else {
            // Vat type without VIES check
            return 0;
        }
    }

    public static boolean checkVatFormat(String vatCountry, String vatNumber, boolean showErrors) {
        if (vatNumber == null || vatNumber.length() == 0) {
            if (showErrors)
                TaskRunner.showMessage("El número IVA/VAT no es válido, está vacio.");
            return false;
        }

        // This rejects a bare prefix, which also keeps the split in checkVies non-empty.
        if (vatNumber.length() <= 2) {
            if (showErrors)
                TaskRunner.showMessage("El número IVA/VAT no es válido.");
            return false;
        }

        // The prefix of number must be equal to the selected country,
        // Except for some exclusions:
        // - GR: Must have EL as prefix.
        // - GB: Must have GB or XI as prefix.
        // - IM: Has GB00 as prefix.
        if (vatCountry.equals("GR")) {
            // Prefix comparisons are case-sensitive and the number is not normalised, so "es123"
            // fails for ES.
            if (!vatNumber.startsWith("EL")) {
                if (showErrors)
                    TaskRunner.showMessage("El número IVA/VAT no es válido, para el pais seleccionado debe empezar con EL.");
                return false;
            }
        }
        else if (vatCountry.equals("GB")) {
            if (!(vatNumber.startsWith("GB") || vatNumber.startsWith("XI"))) {
                if (showErrors)
                    TaskRunner.showMessage("El número IVA/VAT no es válido, para el pais seleccionado debe empezar con GB o XI.");
                return false;
            }
        }
        else if (vatCountry.equals("IM")) {
            if (!vatNumber.startsWith("GB00")) {
                if (showErrors)
                    TaskRunner.showMessage("El número IVA/VAT no es válido, para el pais seleccionado debe empezar con GB00.");
                return false;
            }
        }
        else {
            if (!vatNumber.startsWith(vatCountry)) {
                if (showErrors)
                    TaskRunner.showMessage("El número IVA/VAT no es válido, para el pais seleccionado debe empezar con " + vatCountry + ".");
                return false;
            }
        }

        return true;
    }

    // False means not needed, true means needed.
    public static boolean needsVies(TerminalSession ts, int vatType, String vatCountry, String vatNumber) {

        if (!(ts.store.torveVikSetting.isEnabled() || ts.store.secondTorveVikSetting.isEnabled()))
            return false;

        if (vatType == 2)
            return true;

        // Vat type without VIES
        return false;
    }
}
