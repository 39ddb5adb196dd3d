/*
 * Result states are matched case-sensitively from their text codes by fromCode, and an unknown
 * code throws IllegalArgumentException.
 */
package weltetor;

public enum ResultState {
	Correcto, ParcialmenteCorrecto, Incorrecto;

	public static ResultState fromCode(String code) {
		if (code.equals("Correcto"))
			return Correcto;
		else if (code.equals("ParcialmenteCorrecto"))
			return ParcialmenteCorrecto;
		else if (code.equals("Incorrecto"))
			return Incorrecto;
		else
			throw new IllegalArgumentException();
	}
}
