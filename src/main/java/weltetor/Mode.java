/*
 * Maps two single-letter codes with a case-sensitive fromCode and its inverse code; unknown input
 * throws IllegalArgumentException.
 */
package weltetor;

public enum Mode {
	D, T;

	public static Mode fromCode(String code) {
		if (code.equals("D"))
			return D;
		else if (code.equals("T"))
			return T;
		else
			throw new IllegalArgumentException();
	}

	public String code() {
		if (this == D)
			return "D";
		else if (this == T)
			return "T";
		else
			throw new IllegalArgumentException();
	}
}
