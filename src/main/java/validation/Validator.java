package validation;

import app.migration.ParameterStore;
import app.model.ParameterValue;

/**
 * Checks a parameter value typed on the parameter screen before it is stored. A parameter whose
 * defined value is a whole number (sizes, colours, codes) only takes a whole number or nothing.
 * validate returns the message to show, or "" when the value can be saved.
 */
public class Validator {

	public String validate(String clave, String valor) {
		ParameterValue definicion = clave == null ? null : ParameterStore.findParametro(clave);
		if (definicion == null || valor.isEmpty()) {
			return "";
		}
		String actual = definicion.getValue();
		if (actual != null && actual.trim().matches("-?\\d+") && !valor.matches("-?\\d+")) {
			return "El valor de " + clave + " debe ser un número entero.";
		}
		return "";
	}
}
