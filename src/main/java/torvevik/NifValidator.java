package torvevik;

public class NifValidator {

    /**
     * The input is normalised first, so lowercase letters and punctuation are tolerated.
     */
    public static boolean isPersonalNif(String taxId) {

        taxId = normalizeTaxId(taxId);
        if (!isValidTaxId(taxId))
            return false;

        // Check if it's a personal one (validity already checked)
        if (taxId.charAt(0) >= '0' && taxId.charAt(0) <= '9')
            return true;
        // Numbers prefixed with X, Y or Z are personal ones too.
        else if (taxId.charAt(0) == 'X' || taxId.charAt(0) == 'Y' || taxId.charAt(0) == 'Z')
            return true;
        else
            return false;
    }

    // Works for:
    // - DNI (leading digit)
    // - NIEs (leading X, Y or Z)
    // - Empresas (leading letter, control digit as number or letter)
    public static boolean isValidTaxId(String taxId) {

        // Null is treated as empty and fails the length check. For example, "12.345.678-z"
        // normalises to "12345678Z".
        taxId = normalizeTaxId(taxId == null ? "" : taxId);
        if (taxId.length() != 9)
            return false;

        // At least one letter A–Z is required, so a nine-digit number fails here.
        boolean foundChar = false;
        for (int i = 0; i < taxId.length(); i++) {
            if (taxId.charAt(i) >= 'A' && taxId.charAt(i) <= 'Z') {
                foundChar = true;
                break;
            }
        }

        if (!foundChar)
            return false;

        // Positions 1 to 7 must be digits, so the parses below cannot fail.
        for (int i = 1; i <= 7; i++) {
            if (taxId.charAt(i) < '0' || taxId.charAt(i) > '9')
                return false;
        }

        // DNI
        if (taxId.charAt(0) >= '0' && taxId.charAt(0) <= '9') {
            // The eight leading digits, at most 99999999, select the control letter through the
            // remainder mod 23.
            long len = Long.parseLong(taxId.substring(0, 8));
            String control_digit = taxId.substring(8, 9);
            if (control_digit.equals("" + "TRWAGMYFPDXBNJZSQVHLCKE".charAt((int)(len % 23))))
                return true;
            else
                return false;
        }
        else if (taxId.charAt(0) == 'X' || taxId.charAt(0) == 'Y' || taxId.charAt(0) == 'Z') {
            long len = Long.parseLong(taxId.substring(1, 8));
            String control_digit = taxId.substring(8, 9);
            // Y adds 10000000 and Z adds 20000000 before the remainder. For example, Y1234567
            // gives 11234567 % 23 = 10.
            if (taxId.charAt(0) == 'Y')
                len += 10000000;
            else if (taxId.charAt(0) == 'Z')
                len += 20000000;
            if (control_digit.equals("" + "TRWAGMYFPDXBNJZSQVHLCKE".charAt((int)(len % 23))))
                return true;
            else
                return false;
        }


        // Here means leading char should be a letter, and control_digit could be number or letter.

        String type = taxId.substring(0, 1);
        String prov = taxId.substring(1, 3);

        // Worked example B01234567: the digits are 0123456. Positions 1, 3 and 5 sum to 9.
        // Positions 0, 2, 4 and 6 doubled give 0, 4, 8 and 12, whose digit sums add to 15. The
        // total is 24, so k = 6 and the letter is F. The control 7 differs, and B accepts only a
        // number, so the id is invalid.
        String numbers = taxId.substring(1, 8);
        String control_digit = taxId.substring(8, 9);

        // 7 digits at the end.
        // For example:
        // B01234567

        // First, calculate the control digit (if control is letter, then
        // check further down for control char)

        int a = 0;
        // Sacumos todas las cifras de posición par
        for (int i = 1; i < numbers.length(); i = i + 2)
            a = a + Integer.parseInt("" + numbers.charAt(i));

        int yz = 0;
        // Paso 3.- Tomamos las cifras de las posiciones impares (1, 3, 5, 7), las multiplicamos por dos y sumamos las cifras del resultado
        for (int i = 0; i < numbers.length(); i = i + 2) {
            int x = 2 * Integer.parseInt("" + numbers.charAt(i));
            yz = yz + (x / 10) + (x % 10);
        }

        // Paso 4.- Sumamos a + yz
        int xyz = a + yz;

        // Paso 5.- Nos quedamos con la cifra de las unidades (número entero positivo situado a la derecha del todo) del resultado xyz
        int ultima = xyz % 10;

        // Paso 6.- Si la última cifra es 0, entonces, k = 0, en caso contrario, k = 10 - UltimaCifraDeLaSuma
        int k = ultima == 0 ? 0 : 10 - ultima;

        // Paso 7.- Creamos la cadena KLetras, con el siguiente formato KLetras = [J, A, B, C, D, E, F, G, H, I]
        String control_letter = "JABCDEFGHI".substring(k, k+1);


        // A, B, E and H only take a number as control; P, Q, R, S, W and province 00 only a letter.
        boolean check_by_number_only = ("ABEH").contains(type);
        // When neither flag holds, either the number k or the letter is accepted.
        boolean start_check_by_letter = ("PQRSW").contains(type) || prov.equals("00");

        // Paso 8.- Si el código de control es un número, la comparamos con k, si coinciden el CIF es correcto
        if(!start_check_by_letter && control_digit.equals("" + k))
            return true;

        // Paso 9.- Si el código de control es una letra, la comparamos con la letra de KLetras, si coinciden el CIF es correcto
        if(!check_by_number_only && control_digit.equals("" + control_letter))
            return true;

        // Here means validation numbers doesn't match.
        return false;
    }

    /**
     * Returns the normalised form, while the exception message shows the raw input.
     */
    public static String requireValidTaxId(String taxId) {
        String normalized = normalizeTaxId(taxId);
        if (!isValidTaxId(normalized))
            throw new IllegalArgumentException("NIF invalido: " + taxId);
        return normalized;
    }

    public static String normalizeTaxId(String taxId) {
        return (taxId == null ? "" : taxId).toUpperCase().replaceAll("[^A-Z0-9]", "");
    }

}
