package weltetor;

public enum InvoiceStatus {
	Correcta, AceptadaConErrores, Anulada;

	/**
	 * Exact, case-sensitive match; anything else throws IllegalArgumentException.
	 */
	public static InvoiceStatus fromCode(String code) {
		if (code.equals("Correcta"))
			return Correcta;
		else if (code.equals("AceptadaConErrores"))
			return AceptadaConErrores;
		else if (code.equals("Anulada"))
			return Anulada;
		else
			throw new IllegalArgumentException();
	}
}
