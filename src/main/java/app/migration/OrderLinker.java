package app.migration;

import app.model.DocumentLine;
import app.model.Invoice;

import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * Writes stock documents (x1011997) with their lines (x2011997, idcab = the document's id).
 */
public class OrderLinker {

    /**
     * Saves the document first, so a new one gets its id, then its lines: the selected ones are
     * removed (when stored), the others are saved under the document.
     */
    public static void syncLines(Invoice document, List<DocumentLine> lines, Collection<DocumentLine> selectedLines) throws SQLException {
        document.save();
        for (DocumentLine line : lines) {
            if (selectedLines.contains(line)) {
                line.delete();
            } else {
                line.setDocumentId(document.getId());
                line.save();
            }
        }
    }

    /**
     * Deletes a stored document together with its lines; an unstored one has nothing to delete.
     */
    public static void commitIfNotEmpty(Invoice document) throws SQLException {
        if (document.getId() <= 0) {
            return;
        }
        PreparedStatement ps = pendientes.db.prepareStatement("DELETE FROM `x2011997` WHERE `idcab` = ?");
        ps.setInt(1, document.getId());
        ps.execute();
        ps.close();
        document.delete();
    }

    /**
     * Marks document id as linked (enlazado = 'S'): its lines count in the stock.
     */
    public static void markLinked(int id) throws SQLException {
        PreparedStatement ps = pendientes.db.prepareStatement("UPDATE `x1011997` SET `enlazado` = 'S' WHERE `id` = ?");
        ps.setInt(1, id);
        ps.execute();
        ps.close();
    }
}
