/*
 * Maps the four two-character status codes to enum constants and back.
 */
package weltetor;

public enum SubmissionStatus {
    S1,
    S2,
    N1,
    N2;


    /**
     * Exact, case-sensitive match; any other string throws IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static SubmissionStatus fromCode(String code) {
        if (code.equals("S1")) return S1;
        if (code.equals("S2")) return S2;
        if (code.equals("N1")) return N1;
        if (code.equals("N2")) return N2;
        throw new IllegalArgumentException();
    }


    /**
     * Returns the same text as name() for each constant.
     */
    public String code() {
        if (this == S1) return "S1";
        if (this == S2) return "S2";
        if (this == N1) return "N1";
        if (this == N2) return "N2";
        throw new IllegalStateException();
    }
}
