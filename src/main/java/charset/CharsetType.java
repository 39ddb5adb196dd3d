package charset;

import java.nio.charset.Charset;

import options.DisplayItem;

/**
 * Printer code pages: the table number that ESC t selects on the printer and the Java charset that
 * encodes text for it.
 */
public enum CharsetType implements DisplayItem {
	CP437(0, "IBM437"),
	CP850(2, "IBM850"),
	CP860(3, "IBM860"),
	CP863(4, "IBM863"),
	CP865(5, "IBM865"),
	CP1252(16, "windows-1252"),
	CP866(17, "IBM866"),
	CP858(19, "IBM00858");

	private final int escPosIndex;
	private final String charsetName;

	CharsetType(int escPosIndex, String charsetName) {
		this.escPosIndex = escPosIndex;
		this.charsetName = charsetName;
	}

	public int getEscPosIndex() {
		return escPosIndex;
	}

	public Charset getCharset() {
		return Charset.forName(charsetName);
	}

	/** The settings lists show the code page by its name. */
	public String getLabel() {
		return name();
	}
}
