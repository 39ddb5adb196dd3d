package taxlines;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.AppParamDefinitions;

/**
 * The tax breakdown of a sale (table "p1", by N_PARTE) or of a full invoice (table "v1", the sales
 * it groups), from its lines in p2011997 and the tax types in ivas: per tax code, the base, the
 * IVA (fee) and the equivalence surcharge, the total, and how the tax type is qualified (exempt,
 * not subject) and the sale's regime (export, simplified).
 */
public class InvoiceLine {
    /** The tax (ivas.tipo_impuesto: "01" IVA, "02" IPSI, "03" IGIC, "05" others); lines are grouped by their tax code p2.TIPO. */
    public String taxCode;
    public double rate;
    public double baseAmount;
    public double fee;
    public double equivalenceRate;
    public double equivalenceFee;
    public double lineTotal;
    public boolean exempt;
    public String exemptionCode;
    public boolean notSubject;
    public String notSubjectCode;
    public boolean exported;
    public boolean simplified;

    /**
     * perLine gives one entry per sale line instead of one per tax code; includeCancelled takes
     * the deleted lines too.
     */
    public static List<InvoiceLine> loadLines(Connection conn, String table, int id, boolean perLine, boolean includeCancelled) throws SQLException {
        String from = table.equals("v1")
                ? " FROM p2011997 p2 JOIN p1011997 p1 ON p1.N_PARTE = p2.N_PARTE WHERE p1.ID_FACTURA = ?"
                : " FROM p2011997 p2 JOIN p1011997 p1 ON p1.N_PARTE = p2.N_PARTE WHERE p2.N_PARTE = ?";
        String sql = "SELECT p2.TIPO, p2.IVA, p2.REC, p2.IMPORTE, p2.IMPOIVA, p2.IVAINC, IFNULL(p1.regimen_exportacion, 0) + 0 AS regimen_exportacion,"
                + " IFNULL(i.exenta, 0) + 0 AS exenta, i.tipo_exencion, IFNULL(i.nosujeta, 0) + 0 AS nosujeta, i.tipo_nosujecion, IFNULL(i.tipo_impuesto, '') AS tipo_impuesto"
                + from.replace(" WHERE", " LEFT JOIN ivas i ON i.CODIGO = p2.TIPO WHERE")
                + (includeCancelled ? "" : " AND IFNULL(p2.BORRADO, 0) <> 1")
                + " ORDER BY p2.N_PARTE, p2.NUM";
        Map<String, InvoiceLine> byCode = new LinkedHashMap<>();
        List<InvoiceLine> lines = new ArrayList<>();
        boolean simplified = AppParamDefinitions.weltetorSimplifiedRegime.isEnabled();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setObject(1, table.equals("v1") ? (Object) id : (Object) String.valueOf(id));
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String code = rs.getString("TIPO") == null ? "" : rs.getString("TIPO");
                InvoiceLine line = perLine ? null : byCode.get(code);
                if (line == null) {
                    line = new InvoiceLine();
                    line.taxCode = rs.getString("tipo_impuesto");
                    line.rate = rs.getDouble("IVA");
                    line.equivalenceRate = rs.getDouble("REC");
                    line.exempt = rs.getInt("exenta") != 0;
                    line.exemptionCode = rs.getString("tipo_exencion");
                    line.notSubject = rs.getInt("nosujeta") != 0;
                    line.notSubjectCode = rs.getString("tipo_nosujecion");
                    line.exported = rs.getInt("regimen_exportacion") != 0;
                    line.simplified = simplified;
                    lines.add(line);
                    if (!perLine) byCode.put(code, line);
                }
                double importe = rs.getDouble("IMPORTE");
                double iva = rs.getDouble("IMPOIVA");
                double base = rs.getInt("IVAINC") == 1 ? importe - iva : importe;
                double recargo = base * line.equivalenceRate / 100;
                line.baseAmount += base;
                line.fee += iva;
                line.equivalenceFee += recargo;
                line.lineTotal += base + iva + recargo;
            }
        }
        return lines;
    }
}
