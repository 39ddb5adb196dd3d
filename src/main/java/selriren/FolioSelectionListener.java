/*
 * Reports whether a folio choice was accepted, and which folio was chosen.
 */
package selriren;

import com.bratatix.tpvand2.selriren.api.Folio;

public interface FolioSelectionListener {
    void onFolioSelected(boolean accepted, Folio selectedFolio);
}
