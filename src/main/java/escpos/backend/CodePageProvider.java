/*
 * Supplies a CharsetType, and BackendFactory hands it to the backends it builds.
 */
package escpos.backend;

import charset.CharsetType;

public interface CodePageProvider {

	CharsetType getCodePage();

}
