package app.settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Comprueba los valores que se dan a los ajustes antes de guardarlos. getString devuelve el aviso
 * que merece el valor, o "" si es válido.
 */
public class SettingsStore {

    /**
     * El aviso para el valor value del ajuste key: NORNEREX_ACTIVAR_EN_FECHA lleva una fecha
     * dd/mm/aaaa. Los demás ajustes no tienen comprobación.
     */
    public String getString(String key, String value) {
        if (key.equals("NORNEREX_ACTIVAR_EN_FECHA")) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            format.setLenient(false);
            try {
                format.parse(value == null ? "" : value.trim());
            } catch (ParseException e) {
                return "La fecha de activación de NorneRex no es válida: debe tener el formato dd/mm/aaaa.";
            }
        }
        return "";
    }
}
