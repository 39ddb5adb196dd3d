/*
 * Holds a mutable code page, which is CP858 until changed, and serves it as a CodePageProvider.
 */
package escpos.backend;

import charset.CharsetType;

public class CodePageConfig
	implements CodePageProvider
{
	CharsetType codePage = CharsetType.CP858;

	public CodePageConfig() {}

	/**
	 * Copies the provider's current code page once.
	 */
	public CodePageConfig(CodePageProvider codePageProvider) {
		setCodePage(codePageProvider.getCodePage());
	}

	public CharsetType getCodePage() {
		return codePage;
	}

	public CodePageConfig setCodePage(CharsetType codePage) {
		this.codePage = codePage;
		return this;
	}
}
