/*
 * Builds the SQL that lists one part's payment lines in date order, leaving out the FIDELIZACION
 * and SELRIREN payment types.
 */
package app.pos;

import app.pago.PaymentType;

public class ReceiptLinesQuery {

    public static String build(int partNumber) {
        // The LEFT JOINs keep lines whose payment method or card record is gone. Such lines get a
        // placeholder name and a null type, and the tipo IS NULL test keeps them, since NOT IN
        // alone would drop null types. The tip column is filled only for type 4. For example,
        // build(7) filters on cp1.n_parte = 7.
        return "SELECT\n" +
                "cp1.n_parte AS n_parte,\n" +
                "cp1.id AS id,\n" +
                "COALESCE(fc.nombre, CONCAT('(forma de cobro borrada: ', cp1.idcobro, ')')) AS forma_cobro,\n" +
                "fc.tipo AS tipo_forma_cobro,\n" +
                "cp1.idcobro AS codigo_forma_cobro,\n" +
                "cp1.id_orig AS id_orig,\n" +
                "cp1.importe AS importe,\n" +
                "IF(fc.tipo = 4, cp1.cambio, 0) AS propina,\n" +
                "rd.id AS id_transaccion_dorrevex,\n" +
                "rd.card_pan_masked AS numero_tarjeta,\n" +
                "cp1.fecha AS fecha\n" +
                "FROM cobros_p1 cp1\n" +
                "LEFT JOIN fcobros fc ON (cp1.idcobro = fc.codigo)\n" +
                "LEFT JOIN res_dataf rd ON (cp1.id_dataf = rd.id)\n" +
                "WHERE cp1.n_parte = " + partNumber +
                "\nAND (fc.tipo IS NULL OR fc.tipo NOT IN (" + PaymentType.FIDELIZACION.code + ", " + PaymentType.SELRIREN.code + "))" +
                "ORDER BY cp1.fecha\n";
    }
}
