/*
 * Holds one card terminal row as public fields; fromResultSet copies the cursor's current row by
 * column name and leaves the cursor where it is.
 */
package app.pago;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A configured card terminal: one row of datafonos.
 */
public class Dorrevex {
    public int id;
    public String name;
    public double order;
    public boolean enabled;
    public String backendType;
    public String backendConnectionType;
    public String backendHost;
    public String backendMerchantId;
    public String backendTerminalId;
    public String backendApiKey;
    public String backendAccessToken;
    public String stepKey;

    /**
     * rs must already be on a row; string columns that are SQL NULL come back null, numeric ones
     * as 0.
     */
    public static Dorrevex fromResultSet(ResultSet rs) throws SQLException {
        Dorrevex dorrevex = new Dorrevex();
        dorrevex.id = rs.getInt("id");
        dorrevex.name = rs.getString("nombre");
        dorrevex.order = rs.getDouble("orden");
        // Any non-zero activo counts as enabled, so 1 and 2 both give true; NULL reads as 0 and
        // gives false.
        dorrevex.enabled = rs.getInt("activo") != 0;
        dorrevex.backendType = rs.getString("backend_type");
        dorrevex.backendConnectionType = rs.getString("backend_connection_type");
        dorrevex.backendHost = rs.getString("backend_host");
        dorrevex.backendMerchantId = rs.getString("backend_merchant_id");
        dorrevex.backendTerminalId = rs.getString("backend_terminal_id");
        dorrevex.backendApiKey = rs.getString("backend_api_key");
        dorrevex.backendAccessToken = rs.getString("backend_access_token");
        dorrevex.stepKey = rs.getString("clave_paso");
        return dorrevex;
    }
}
