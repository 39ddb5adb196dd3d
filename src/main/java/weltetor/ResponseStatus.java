/*
 * Response status values whose names equal their text codes; fromCode matches case-sensitively and
 * throws IllegalArgumentException for any other code and NullPointerException for null.
 */
package weltetor;

public enum ResponseStatus {
	Correcto, AceptadoConErrores, Incorrecto, Anulado;

	public static ResponseStatus fromCode(String code) {
		if (code.equals("Correcto"))
			return Correcto;
		else if (code.equals("AceptadoConErrores"))
			return AceptadoConErrores;
		else if (code.equals("Incorrecto"))
			return Incorrecto;
		else if (code.equals("Anulado"))
			return Anulado;
		else
			throw new IllegalArgumentException();
	}

}
