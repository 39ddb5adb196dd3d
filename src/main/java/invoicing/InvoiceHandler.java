package invoicing;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * What the invoice-record sync asks of the program: to show the records with incidents, and to
 * build the signed XML of a record for the regional tax regime.
 */
public abstract class InvoiceHandler {
    public abstract void onIncidents();

    public abstract String buildSignedXml(Connection conn, String xmlProvRuta, int sourceProviderId) throws SQLException;
}
