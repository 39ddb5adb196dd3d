/*
 * Maps three single-letter codes one-to-one to constants; fromCode and code are inverses, and
 * fromCode throws IllegalArgumentException on any other string.
 */
package weltetor;

public enum Kind {
	E, D, T;

	public static Kind fromCode(String code) {
		if (code.equals("E"))
			return E;
		else if (code.equals("D"))
			return D;
		else if (code.equals("T"))
			return T;
		else
			throw new IllegalArgumentException();
	}
	
	public String code() {
		if (this == E)
			return "E";
		else if (this == D)
			return "D";
		else if (this == T)
			return "T";
		else
			throw new IllegalStateException();
	}
}
