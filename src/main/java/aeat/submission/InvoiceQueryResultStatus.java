/*
 * Maps the two query result strings to constants, rejecting any other text.
 */
package aeat.submission;

public enum InvoiceQueryResultStatus {
	ConDatos,
	SinDatos;

	static public InvoiceQueryResultStatus parse(String c) {
		if(c.equals("ConDatos")) return ConDatos;
		else if(c.equals("SinDatos")) return SinDatos;
		else throw new IllegalArgumentException();
	}
}
