/*
 * Turns one point-of-sale ticket into the variable map that print templates read, then prints it
 * or renders it to PDF. Each public print method first reads the header row with
 * queryTicketHeader. It then reads the lines, either through the imprimir_pre_ticket_ticket
 * procedure or through queryTicketLines. The shared map is filled by fillCompanyFields,
 * fillTicketFields, fillCustomerFields, fillTotals and fillPaymentFields, and line and tax lists
 * are added before a template is picked. Printer id -2 renders PDF pages that are merged into one
 * file under external storage, while any other id sends the template to that printer. Static flags
 * on pendientes drive options, and printing clears some of those flags.
 */
package app.migration;

import app.bd.ResultSetUtils;
import app.model.AppParamDefinitions;
import app.model.Company;
import app.model.MiscParameters;
import app.model.ParameterValue;
import app.trazas.ObjectUtil;
import app.ui2.Logger2;
import aeat.submission.Weltetor;
import taxlines.InvoiceLine;
import util.StringUtils3;
import ui.UiThread;
import torvevik.NifValidator;

import android.os.Build;
import android.os.Environment;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.pendientes;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.x3y.ainformes.backports.BasicRowProcessor;
import org.x3y.ainformes.template.Template;

import synora.taxreporting.aeat.AeatEntorno;

/**
 * Holds no instance state, so every value a method needs travels in its arguments, in the vars map
 * or in static fields on pendientes and AppParamDefinitions.
 */
public class TicketPrinter {

    /**
     * Two fixed decimals, e.g. 3.456 becomes "3.46". The decimal separator follows the default
     * locale, because no symbols are set.
     */
    public static final DecimalFormat MONEY_FORMAT = new DecimalFormat("0.00");
    /**
     * Used for every ticket date when AppUtils.dateFormatCode is "S", giving for example "05/03/24
     * 14:30". Otherwise DATE_FORMAT is used.
     */
    private static final FastDateFormat DATE_TIME_FORMAT = FastDateFormat.getInstance("dd/MM/yy HH:mm");
    /**
     * Date-only format, used when dateFormatCode is not "S". printFullInvoice also uses it for
     * FECHA_FACTURA whatever that code is.
     */
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd/MM/yy");

    /**
     * Builds the account barcode: the configured prefix, then the ticket id left-padded with zeros
     * so that prefix plus id fill 12 characters, then one check digit from
     * AppUtils.computeCheckDigit. Example with a two-character prefix P and id 123: the id is
     * padded to 10 characters, "0000000123", which gives P + "0000000123" + check digit, 13
     * characters in all.
     */
    private String buildAccountCode(int ticketId) throws SQLException {
        String result = "" + ticketId;
        // leftPad never truncates, so an id longer than the padding width makes the code longer
        // than 13 characters. A prefix of 12 characters or more leaves the id unpadded.
        result = StringUtils.leftPad(result, 12 - AppParamDefinitions.accountBarcodePrefix.getValue().length(), '0');
        result = AppParamDefinitions.accountBarcodePrefix.getValue() + result;
        // The check digit is computed over prefix plus padded id, so it must come last, after both
        // parts are joined.
        result += AppUtils.computeCheckDigit(result);
        return result;
    }

    /**
     * Builds the 13-character ticket barcode from "21", the last five digits of the ticket id, the
     * last five digits of the total in cents, and a check digit. Example: id 1234567 and total
     * 4550 cents give "21" + "34567" + "04550" + check digit. The results below hold for
     * non-negative inputs.
     */
    private String buildTicketBarcode(int ticketId, int total) throws SQLException {
        // "%05d" pads short ids to at least five digits, so the substring on the next line always
        // has five characters to take.
        String mes = String.format(Locale.US, "%05d", ticketId);
        // Keeps only the last five digits, e.g. 1234567 becomes "34567", so large ids wrap around
        // instead of making the code longer.
        mes = mes.substring(mes.length() - 5, mes.length());
        mes = String.format(Locale.US, "%05d", Integer.parseInt(mes));
        // The digits "21" lead the code, and the id and amount parts follow.
        mes = "21" + mes;

        // total arrives already in cents. fillTicketFields passes the header TOTAL times 100,
        // truncated to int.
        String amount = String.format(Locale.US, "%05d", total);
        amount = amount.substring(amount.length() - 5, amount.length());
        String barcode = String.format(Locale.US, "%05d", Integer.parseInt(amount));
        mes += barcode;

        // The check digit covers all twelve preceding digits, so it must be appended after both
        // parts are in place.
        mes += AppUtils.computeCheckDigit(mes);

        return mes;
    }

    /**
     * Returns one map per tax line that InvoiceLine.loadLines finds for the document. The keys are
     * the names that templates read under "ivas". In this class pParte is "p1" with a ticket id,
     * or "v1" with a full-invoice id. The list is empty when no lines are found.
     */
    public static List<Map<String, Object>> loadTaxRows(Connection conn, String pParte, int factura) throws SQLException {
        List<Map<String, Object>> ivas = new ArrayList<>();
        for (InvoiceLine line : InvoiceLine.loadLines(conn, pParte, factura, false, false)) {
            Map<String, Object> row = new HashMap<>();
            row.put("base", line.baseAmount);
            row.put("tipo", line.rate);
            row.put("cuota", line.fee);
            row.put("rec", line.equivalenceRate);
            row.put("imprec", line.equivalenceFee);
            row.put("total", line.lineTotal);
            row.put("exento", line.exempt);
            row.put("tipo_exencion", line.exemptionCode);
            row.put("no_sujeto", line.notSubject);
            row.put("tipo_no_sujecion", line.notSubjectCode);
            ivas.add(row);
        }
        return ivas;
    }

    /**
     * Returns the ticket's lines for every ticket that shares its invoice (id_factura). When
     * pendientes.groupLinesInTicket is set, identical lines and identical combos are merged with
     * summed quantities and amounts. Otherwise raw rows are returned. The caller owns the returned
     * ResultSet and the Statement that produced it.
     */
    public static ResultSet queryTicketLines(Connection conn, String pParte, boolean agrupadoPorArticulo) throws SQLException {
        ResultSet rsLin;
        String order;

        // A pParte of "-1" selects the LIMIT 1 clause. The non-grouped query below appends that
        // clause in place of its normal ordering.
        if (AppUtils.trimToEmpty(pParte).equals("-1")) {
            order = " LIMIT 1 ";
        } else {
            order = pendientes.skipDishOrder ?
                    "ORDER BY ORDEN_DCTO, p2.NORDEN, ORDEN1, ORDEN2,NUM" :
                    "ORDER BY ORDEN_DCTO, p2.NORDEN, p2.ORDENPLATO, ORDEN1, ORDEN2, NUM";
        }

        // Unless groupPreticketsTickets is enabled, child lines of a list (NIVEL_LISTA != 0) that
        // cost nothing are left out. Both query variants use this filter.
        String whereAgrupado = AppParamDefinitions.groupPreticketsTickets.isEditable() ? "" : "and NOT (p2.NIVEL_LISTA != 0 and p2.importe=0)\n";

        // Grouped mode builds temporary tables, and the drops make repeated calls on the same
        // connection start fresh. MySQL does not allow one TEMPORARY table to be referenced twice
        // in a query, so temp_imp2 is copied to _2, _3 and _4 for the self-joins below.
        if (pendientes.groupLinesInTicket) {
            conn.createStatement().execute("drop temporary table if exists temp_imp2");
            // The user variable @orden_familia keeps the family code of the last line that is not
            // a combinable S7/S2 child, or that heads a list. Following child lines therefore
            // carry their parent's family code in orden_familia and sort with it. orden_menu
            // negates concat(principal_lista, 6 - nivel_lista), e.g. principal_lista 12 at level 1
            // gives -125, so higher values sort first.
            PreparedStatement stTemp = conn.prepareStatement(
                    "create temporary table temp_imp2"
                            + " engine=myisam"
                            + " select @orden_familia:=CAST(IF((p2.TIPOCOMBINABLE<>'S7' AND p2.TIPOCOMBINABLE<>'S2') OR (p2.ID_LISTA<>0 AND p2.NIVEL_LISTA=0), fa.codigo, @orden_familia) AS UNSIGNED) as orden_familia, cast(concat(p2.principal_lista,6-p2.nivel_lista) as signed)*(-1) as orden_menu, p2.* from p2011997 p2 left join fa011997 fa on fa.ID=p2.FAMILIA left join at011997 at on at.id=p2.codart ,(select @orden_familia:=0) SQLVars where p2.N_PARTE in (select n_parte from p1011997 where id_factura = (select id_factura from p1011997 where n_parte=?)) " + whereAgrupado + " and (p2.id_comb=num or p2.IMPORTE<>0 or at.IMPSICOMBINADO=1) and (at.NOIMP_ENCTA<>1 or p2.IMPORTE<>0 or p2.repar=1 or p2.repar=2 or p2.repar=4 or p2.repar=3)  order by NUM"
            );
            // The single placeholder is the n_parte inside the subquery that finds the invoice id.
            // Every ticket of that invoice is then read.
            stTemp.setString(1, pParte);
            stTemp.execute();
            conn.createStatement().execute("drop temporary table if exists temp_imp2_2");
            conn.createStatement().execute(
                    "create temporary table temp_imp2_2 engine=myisam select * from temp_imp2"
            );
            conn.createStatement().execute("drop temporary table if exists temp_imp2_3");
            conn.createStatement().execute(
                    "create temporary table temp_imp2_3 engine=myisam select * from temp_imp2"
            );
            conn.createStatement().execute("drop temporary table if exists temp_imp2_4");
            conn.createStatement().execute(
                    "create temporary table temp_imp2_4 engine=myisam select * from temp_imp2"
            );
            // group_concat output is limited to 1024 bytes by default. A larger limit stops long
            // combo keys from being cut, which could make different combos look equal and merge.
            conn.createStatement().execute("set session group_concat_max_len = 100000;");

            // Builds the identity key of one line from article, description (commas become "_"
            // because the comma is the separator), price, both discounts, fraction id, quantity
            // relative to the parent line, and the line's own num for REPAR 3 or 4, so those lines
            // are never merged. COALESCE to 'NULL' keeps CONCAT from returning NULL when any part
            // is missing. Without agrupadoPorArticulo the key starts with n_parte, so lines from
            // different tickets of the invoice stay apart.
            String concatParteNum = agrupadoPorArticulo ?
                    "concat(COALESCE(p2.codart, 'NULL'), ',', COALESCE(replace(p2.descrip, ',', '_'), 'NULL'), ',', COALESCE(p2.pre_vent, 'NULL'), ',', COALESCE(p2.descuento2, 'NULL'), ',', COALESCE(p2.descuento, 'NULL'), ',', COALESCE(p2.id_fracc, 'NULL'), ',', COALESCE(p2.cantidad / p2_padre.cantidad, 'NULL'), ',', COALESCE(IF(p2.repar = 3 OR p2.repar = 4, p2.num, 0), 'NULL')) item_agrupador, \n" :
                    "concat(COALESCE(p2.n_parte, 'NULL'), ',', COALESCE(p2.codart, 'NULL'), ',', COALESCE(replace(p2.descrip, ',', '_'), 'NULL'), ',', COALESCE(p2.pre_vent, 'NULL'), ',', COALESCE(p2.descuento2, 'NULL'), ',', COALESCE(p2.descuento, 'NULL'), ',', COALESCE(p2.id_fracc, 'NULL'), ',', COALESCE(p2.cantidad / p2_padre.cantidad, 'NULL'), ',', COALESCE(IF(p2.repar = 3 OR p2.repar = 4, p2.num, 0), 'NULL')) item_agrupador, \n";

            // For each parent line (id_comb), the inner query joins the sorted keys of all its
            // children into agrupador. Rows grouped by (agrupador, item_agrupador) then collapse
            // identical combos and sum their quantities and amounts. Example: two menus with the
            // same dishes share one agrupador and print once with CANTIDAD 2. If any child has a
            // fractional quantity (|q - round(q)| >= 0.01, e.g. 0.35), agrupador is the parent's
            // own id, so that combo never merges. TICKNODESEC drops lines whose parent has REPAR
            // 2.
            String sql = "select \n" +
                    "p2_agrupador.agrupador agrupador, \n" +
                    concatParteNum +
                    "p2.N_PARTE, \n" +
                    "sum(p2.cantidad) as CANTIDAD, \n" +
                    "sum(p2.importe) as IMPORTE, \n" +
                    "sum(p2.impoiva) as IMPOIVA, \n" +
                    "sum(p2.valorinvitado) as VALORINVITADO, \n" +
                    "p2.DESCRIP, p2.NOMBRE, p2.CODART, p2.PRE_VENT, p2.COSTE, p2.NUM, p2.ESTADOIMP, p2.VEZIMP, p2.ORDENPLATO, p2.VALORINVITADO, p2.FAMILIA, \n" +
                    "p2.CANTIDAD2, p2.TIPO, p2.TIVA, p2.IVA, p2.IMPOIVA, p2.DESCRIP_GRANDE, p2.DESCUENTO, p2.DESCUENTO2, p2.TIPOCOMBINABLE, p2.HORACOMANDA, p2.REPAR, p2.NORDEN, p2.ORDEN_MENU, p2.ORDEN_FAMILIA, p2.ID_COMB \n" +
                    "from temp_imp2 p2 \n" +
                    "left join temp_imp2_2 p2_padre on (p2_padre.num = p2.id_comb) \n" +
                    "left join at011997 art_padre on (p2_padre.codart = art_padre.id) \n" +
                    "left join ( \n" +
                    "    select \n" +
                    "    id_comb, \n" +
                    "    IF(MAX(es_art_peso), id_comb, group_concat(d.item_agrupador order by d.item_agrupador separator ',')) agrupador \n" +
                    "    from ( \n" +
                    "        select \n" +
                    "        p2.id_comb, \n" +
                    "        " + concatParteNum +
                    "        (ABS(p2.cantidad - ROUND(p2.cantidad, 0)) >= 0.01) as es_art_peso \n" +
                    "        from temp_imp2_3 p2 \n" +
                    "        left join temp_imp2_4 p2_padre on (p2_padre.num = p2.id_comb) \n" +
                    "    ) d \n" +
                    "    group by d.id_comb \n" +
                    "    order by d.id_comb, d.item_agrupador \n" +
                    ") p2_agrupador on (p2_agrupador.id_comb = p2.id_comb) \n" +
                    "where IF(" + (pendientes.ticketOptions.contains("TICKNODESEC") ? 1 : 0) + ", p2_padre.REPAR != 2, 1) \n" +
                    "group by agrupador, item_agrupador \n" +
                    "order by norden, orden_menu, " + (pendientes.skipDishOrder ? "" : "ordenplato,") + " orden_familia, id_comb, num ";

            // Only temporary tables and fixed option values go into this SQL text, so no
            // parameters need binding.
            rsLin = conn.createStatement().executeQuery(sql);
        } else {
            // Non-grouped mode reads raw lines. Combinable S7/S2 children are kept only when they
            // carry an amount or their article has IMPSICOMBINADO set; a missing article counts as
            // set. Lines whose article has NOIMP_ENCTA set are kept only when there is no article
            // (CODART 0), the amount is non-zero or REPAR is 1 to 4.
            PreparedStatement stLin = conn.prepareStatement(
                    "select p2.N_PARTE, p2.CODART, p2.PRE_VENT, p2.IMPORTE, p2.CANTIDAD,\n" +
                            "p2.DESCRIP,\n" +
                            "p2.NOMBRE, p2.PRE_VENT, p2.COSTE, p2.NUM, p2.ESTADOIMP, p2.VEZIMP, p2.ORDENPLATO, p2.VALORINVITADO,\n" +
                            "p2.FAMILIA, p2.CANTIDAD2, p2.TIPO, p2.TIVA, p2.IVA, p2.IMPOIVA, p2.DESCRIP_GRANDE, p2.DESCUENTO,\n" +
                            "p2.DESCUENTO2, p2.TIPOCOMBINABLE, p2.HORACOMANDA,\n" +
                            "p2.REPAR from p2011997 p2 left join at011997 B on (B.ID=p2.CODART)\n" +
                            "where N_PARTE in (select n_parte from p1011997 where id_factura = (select id_factura from p1011997 where n_parte=?)) " +
                            "and ((TIPOCOMBINABLE<>'S7' AND TIPOCOMBINABLE<>'S2') or p2.IMPORTE<>0 OR COALESCE(B.IMPSICOMBINADO, 1)=1)  " +
                            "and (B.NOIMP_ENCTA<>1 or CODART=0 or IMPORTE<>0 or p2.repar=1 or p2.repar=2 or p2.repar=4 or p2.repar=3)\n" + whereAgrupado + " " +
                            (!AppUtils.trimToEmpty(pParte).equals("-1") ? "order by NORDEN, NUM" : order)
            );
            // The same pParte placeholder as in the grouped query selects every ticket of the
            // invoice.
            stLin.setString(1, pParte);
            rsLin = stLin.executeQuery();

        }

        return rsLin;
    }

    /**
     * Calls the imprimir_pre_ticket_ticket procedure and returns the rows it produces. Callers
     * later read columns such as REC, FAMILIA, IMPORTE, TIPOCOMBINABLE and REPAR from them, and
     * rewind the rows with beforeFirst.
     */
    private ResultSet callPreTicketProcedure(Connection conn, int ticketId, boolean separacionPorZonas, boolean repartoParaLlevar) throws SQLException {
        // The arguments are the ticket id as a quoted string, then five 0/1 flags in a fixed
        // order: zone separation, menu dishes (on only for printMenuDishesPreticket when not
        // takeaway), kitchen group sort (1 unless noKitchenGroupSortPreticket), group pretickets,
        // and show waste (1 unless hideWasteTicket). Reordering these breaks the procedure call.
        return conn.createStatement().executeQuery(
                "call imprimir_pre_ticket_ticket('" + ticketId + "'," + (separacionPorZonas ? "1" : "0") +
                        "," + ((AppParamDefinitions.printMenuDishesPreticket.isEditable() && !repartoParaLlevar) ? "1" : "0") +
                        "," + (AppParamDefinitions.noKitchenGroupSortPreticket.isEditable() ? "0" : "1") +
                        "," + (AppParamDefinitions.groupPreticketsTickets.isEditable() ? "1" : "0") +
                        "," +
                        (AppParamDefinitions.hideWasteTicket.isEditable() ? "0" : "1") +
                        ")"
        );
    }

    /**
     * Copies header data from the current row of rsCab into vars, so the caller must already have
     * moved to that row with next(). factura is the ticket id and feeds both barcodes. isPreTicket
     * stamps the current time as the ticket end time and suppresses the AEAT QR.
     */
    private void fillTicketFields(ResultSet rsCab, int factura, boolean separacionPorZonas, Map<String, Object> vars,
                                  boolean isPreTicket) throws SQLException {
        // FECHA_INI_TICK is the ticket's start time, formatted with time or without it according
        // to dateFormatCode.
        vars.put("FECHA_INI_TICK", (AppUtils.dateFormatCode.equals("S") ? DATE_TIME_FORMAT : DATE_FORMAT).format(rsCab.getTimestamp("FECHA_FAC")));
        // An open ticket has no FECHA_FIN, so FECHA_TICK falls back to the start date.
        if (rsCab.getTimestamp("FECHA_FIN") != null) {
            vars.put("FECHA_TICK", (AppUtils.dateFormatCode.equals("S") ? DATE_TIME_FORMAT : DATE_FORMAT).format(rsCab.getTimestamp("FECHA_FIN")));
        } else {
            vars.put("FECHA_TICK", (AppUtils.dateFormatCode.equals("S") ? DATE_TIME_FORMAT : DATE_FORMAT).format(rsCab.getTimestamp("FECHA_FAC")));
        }
        // S_PROJECT maps 1, 2 and 3 to the order-type labels. Any other value leaves TIPO_PEDIDO
        // null, so templates can test for its absence.
        if (rsCab.getInt("S_PROJECT") == 1) {
            vars.put("TIPO_PEDIDO", "ENTREGA_A_DOMICILIO");
        } else if (rsCab.getInt("S_PROJECT") == 2) {
            vars.put("TIPO_PEDIDO", "RECOGIDA_EN_TIENDA");
        } else if (rsCab.getInt("S_PROJECT") == 3) {
            vars.put("TIPO_PEDIDO", "PEDIDO_EN_MESA");
        } else {
            vars.put("TIPO_PEDIDO", null);
        }
        // Pickup and delivery fields both take FECHA_EN, in raw and text form. Without it all four
        // hold empty strings, never null.
        if (rsCab.getTimestamp("FECHA_EN") != null) {
            vars.put("FECHA_RECOGIDA", rsCab.getTimestamp("FECHA_EN"));
            vars.put("FECHA_ENTREGA", rsCab.getTimestamp("FECHA_EN"));
            vars.put("FECHA_ENTREGA_TX", (AppUtils.dateFormatCode.equals("S") ? DATE_TIME_FORMAT : DATE_FORMAT).format(rsCab.getTimestamp("FECHA_EN")));
            vars.put("FECHA_RECOGIDA_TX", (AppUtils.dateFormatCode.equals("S") ? DATE_TIME_FORMAT : DATE_FORMAT).format(rsCab.getTimestamp("FECHA_EN")));
        } else {
            vars.put("FECHA_RECOGIDA", "");
            vars.put("FECHA_ENTREGA", "");
            vars.put("FECHA_ENTREGA_TX", "");
            vars.put("FECHA_RECOGIDA_TX", "");
        }
        vars.put("PROCEDENCIA_PEDIDO", rsCab.getString("SINQRO_MARKET_NAME"));
        vars.put("FECHA_INICIO_SF_TICK", rsCab.getTimestamp("FECHA_FAC"));
        // A pre-ticket is printed before the ticket closes, so the current time stands in for
        // FECHA_FIN.
        vars.put("FECHA_SF_TICK", isPreTicket ? new Timestamp(System.currentTimeMillis()) : rsCab.getTimestamp("FECHA_FIN"));
        vars.put("FECHA_AHORA", new Timestamp(System.currentTimeMillis()));
        vars.put("SERIE_TICK", rsCab.getString("SERIE"));
        vars.put("ID_TICK", rsCab.getString("N_PARTE"));
        vars.put("NUMERO_TICK", rsCab.getString("NUMERO"));
        vars.put("NUMERO_PEDIDO", rsCab.getString("NUMERO_PEDIDO"));
        vars.put("NUMERAC_TAKE", rsCab.getString("NUMERAC_TAKE"));
        // TOTAL times 100 is truncated, not rounded: 12.345 gives 1234 cents.
        String barcode = buildTicketBarcode(factura, (int) (rsCab.getDouble("TOTAL") * 100));
        vars.put("CODBARRAS_TICKET", barcode);
        vars.put("NUMEROCODBARRAS_TICKET", barcode);
        // The account barcode is derived from the same ticket id as the ticket barcode. Both
        // values go out under two keys each.
        String account = buildAccountCode(factura);
        vars.put("CODBARRAS_CUENTA", account);
        vars.put("NUMEROCODBARRAS_CUENTA", account);
        vars.put("ID_CLTE", rsCab.getString("CODCLIENTE"));
        // OBSERVACI2 serves as account name and concept here, and as the void text further down
        // for TIPO 1 documents.
        vars.put("NOMBRE_CUENTA", ObjectUtil.firstNonNull(rsCab.getString("OBSERVACI2"), ""));
        vars.put("CONCEPTO_TICK", ObjectUtil.firstNonNull(rsCab.getString("OBSERVACI2"), ""));
        vars.put("FORMACOBRO_TICK", ObjectUtil.firstNonNull(rsCab.getString("IDCOBRO"), ""));
        // The diner count comes from KILOMETROS, the same column queryTicketHeader divides TOTAL
        // by for MEDIA_POR_COMENSAL.
        vars.put("COMENSALES", rsCab.getDouble("KILOMETROS"));
        vars.put("MEDIA_POR_COMENSAL", rsCab.getDouble("MEDIA_POR_COMENSAL"));
        vars.put("ENTREGA_TICK", rsCab.getDouble("ENTREGA"));
        vars.put("MIXTO_TICK", rsCab.getDouble("MIXTO"));
        vars.put("CAMBIO_TICK", rsCab.getDouble("CAMBIO"));
        vars.put("TOTAL_TICK", rsCab.getDouble("TOTAL"));
        vars.put("VALOR_CONVERSION_MONEDA", AppParamDefinitions.currencyConversionValue.getDouble());
        // N_PRESUP holds the customer balance. The second key carries it negated for templates
        // that print it with the opposite sign.
        vars.put("SALDOCLIENTE_TICK", rsCab.getDouble("N_PRESUP"));
        vars.put("SALDOCLIENTE_NEGAT_TICK", rsCab.getDouble("N_PRESUP") * (-1));
        vars.put("TEXTOLIBRECUENTA_TICK", "");
        vars.put("CANTIDADLIBRECUENTA_TICK", "");
        vars.put("PRECIOLIBRECUENTA_TICK", "");
        vars.put("TOTALLIBRECUENTA_TICK", "");

        // With zone separation and a non-empty OBSERVACI3, the ticket shows one free-text line:
        // that text, quantity 1, and price and total equal to the ticket total. The total is
        // rounded to cents, e.g. 10.126 becomes 1013 and prints as "10.13".
        if (separacionPorZonas && !ObjectUtil.firstNonNull(rsCab.getString("OBSERVACI3"), "").isEmpty()) {
            vars.put("TEXTOLIBRECUENTA_TICK", ObjectUtil.firstNonNull(rsCab.getString("OBSERVACI3"), ""));
            vars.put("CANTIDADLIBRECUENTA_TICK", 1);
            vars.put("PRECIOLIBRECUENTA_TICK", MONEY_FORMAT.format((float) Math.round((rsCab.getDouble("TOTAL") * 100)) / 100));
            vars.put("TOTALLIBRECUENTA_TICK", MONEY_FORMAT.format((float) Math.round((rsCab.getDouble("TOTAL") * 100)) / 100));
        }

        // TIPO 1 marks a voided document; its OBSERVACI2 text goes into FACTURA_ANULADA, and any
        // other type leaves that field empty.
        if (rsCab.getInt("TIPO") == 1) {
            vars.put("FACTURA_ANULADA", ObjectUtil.firstNonNull(rsCab.getString("OBSERVACI2"), ""));
        } else {
            vars.put("FACTURA_ANULADA", "");
        }
        vars.put("nom_MESA", ObjectUtil.firstNonNull(rsCab.getString("NOM_MESA"), ""));
        vars.put("nom_ZONA", ObjectUtil.firstNonNull(rsCab.getString("NOM_ZONA"), ""));
        vars.put("MESA_TICK", ObjectUtil.firstNonNull(rsCab.getString("NOM_MESA"), ""));
        vars.put("SALA_TICK", ObjectUtil.firstNonNull(rsCab.getString("NOM_ZONA"), ""));
        vars.put("TIPO_ZONA", ObjectUtil.firstNonNull(rsCab.getString("TIPO_ZONA"), ""));
        vars.put("OPERARIO_TICK", ObjectUtil.firstNonNull(rsCab.getString("NOM_OPERARIO"), ""));
        vars.put("TEXTO_INVITACIONES", pendientes.invitationsText);
        vars.put("TEXTO_DESECHOS", pendientes.wasteText);
        // The full locator reads terminal/point-of-sale-locator, e.g. terminal 3, point of sale 15
        // and locator ABC give "3/15-ABC". The customer web link is built from it. Without a
        // locator all three keys are empty strings.
        int localizadorTerminal = AppParamDefinitions.posNumber.getIntParsed();
        int localizadorRestaurante = ParameterStore.getPuntoVentaId();
        String localizador = rsCab.getString("LOCALIZADOR");
        if (localizador != null && localizador.length() > 0) {
            String localizadorCompleto = localizadorTerminal + "/" + localizadorRestaurante + "-" + localizador;
            String enlaceWeb = "https://clientes.portal.example/#/localizador/" + localizadorCompleto;
            vars.put("LOCALIZADOR_COMPLETO", localizadorCompleto);
            vars.put("LOCALIZADOR", localizador);
            vars.put("ENLACE_WEB_CLIENTES", enlaceWeb);
        } else {
            vars.put("LOCALIZADOR_COMPLETO", "");
            vars.put("ENLACE_WEB_CLIENTES", "");
            vars.put("LOCALIZADOR", "");
        }

        vars.put("IMP_TICKET_VECES", rsCab.getInt("IMP_TICKET_VECES"));

        vars.put("TIPO_DOCUMENTO", rsCab.getString("tipo_documento"));

        vars.put("NORNEREX_ID", ObjectUtil.firstNonNull(rsCab.getString("tbai_id"), ""));
        vars.put("NORNEREX_QR", ObjectUtil.firstNonNull(rsCab.getString("tbai_qr"), ""));

        // AEAT_QR is built only for final tickets when weltetorActive is on. Pre-tickets and the
        // AEAT-off case get an empty string.
        if (AppParamDefinitions.weltetorActive.isEditable() && !isPreTicket) {
            // testQrPending is one-shot: the first ticket printed after it is set carries
            // placeholder QR data and clears the flag. When this branch clears it, the NorneRex
            // placeholders further down are skipped for that ticket.
            if (pendientes.testQrPending) {
                vars.put("AEAT_QR", "https://www.google.es#PRUEBATICKETBAIQR_PRUEBATICKETBAIQR_PRUEBATICKETBAIQR_PRUEBATICKETBAIQR");
                pendientes.testQrPending = false;
            } else if (rsCab.getBoolean("aeat_existe")) {
                // findFirst can return null, so an empty Company stands in and getTaxId below does
                // not fail on the fallback path.
                Company empresaInfo = Company.findFirst();
                if (empresaInfo == null) empresaInfo = new Company();
                // The environment stored with the AEAT record picks which QR address form
                // Weltetor.buildQrUrl produces.
                final AeatEntorno entorno = AeatEntorno.parse(rsCab.getString("aeat_entorno"));
                final String rucEmisor = rsCab.getString("empresa_nif");
                // The issuer tax id from the header (empresa_nif) takes priority. When it is blank
                // the company record's id is used. Either one is normalized before it goes into
                // the QR.
                String rucEmisor2 = NifValidator.normalizeTaxId(StringUtils3.isBlank(rucEmisor) ? empresaInfo.getTaxId() : rucEmisor);
                // The QR takes series, number, the fecha_fin date and the total from the header
                // row, so it matches the printed ticket.
                vars.put("AEAT_QR", Weltetor.buildQrUrl(entorno, rucEmisor2, rsCab.getString("SERIE"), rsCab.getInt("NUMERO"), ResultSetUtils.getDateField(rsCab, "fecha_fin"), rsCab.getDouble("TOTAL")));
            } else {
                vars.put("AEAT_QR", "");
            }
        } else {
            vars.put("AEAT_QR", "");
        }

        // These values come from the LIMIT 1 subqueries in queryTicketHeader. A missing folio row
        // gives empty strings.
        vars.put("SELRIREN_FOLIO_ID", ObjectUtil.firstNonNull(rsCab.getString("selriren_folio_id"), ""));
        vars.put("SELRIREN_FOLIO_CODE", ObjectUtil.firstNonNull(rsCab.getString("selriren_folio_code"), ""));
        vars.put("SELRIREN_FOLIO_NAME", ObjectUtil.firstNonNull(rsCab.getString("selriren_folio_name"), ""));

        // Still set here only for pre-tickets or when AEAT is off. It then overrides the NorneRex
        // values read above.
        if (pendientes.testQrPending) {
            vars.put("NORNEREX_ID", "TBAI-PRUEBA");
            vars.put("NORNEREX_QR", "https://www.google.es#PRUEBATICKETBAIQR_PRUEBATICKETBAIQR_PRUEBATICKETBAIQR_PRUEBATICKETBAIQR");
            pendientes.testQrPending = false;
        }

    }

    /**
     * Fills customer keys from the cl011997 row for cliente, and delivery keys from both that row
     * and the ticket header. A missing customer, or an archived ticket (ARCHIVADO "1"), gets the
     * default customer name and blanks for the main keys. The delivery keys still use customer
     * data on archived tickets when the customer row exists.
     */
    private void fillCustomerFields(Connection conn, ResultSet rsCab, int cliente, Map<String, Object> vars) throws SQLException {
        Statement stClientes;
        ResultSet rsClientes;
        stClientes = conn.createStatement();
        // cliente is an int, and an id with no row makes hayCliente false below.
        rsClientes = stClientes.executeQuery("SELECT * FROM cl011997 WHERE id = " + cliente);

        // Only the exact value "1", after trimming, counts as archived.
        boolean archivado = AppUtils.trimToEmpty(rsCab.getString("ARCHIVADO")).equals("1");
        boolean hayCliente = rsClientes.next();

        String nif = "";
        String nomFac = "";
        // On a linked ticket (enlazado "S") with a billing tax id stored on the header, the
        // header's billing tax id and name replace the customer's own.
        if (hayCliente) {
            nif = rsClientes.getString("CIF");
            nomFac = rsClientes.getString("NOM_FAC");
            // Both values come from the header only when CIF_FAC is not blank. Otherwise the
            // customer row's CIF and NOM_FAC stay.
            if ("S".equals(rsCab.getString("enlazado")) && !StringUtils3.isBlank(rsCab.getString("CIF_FAC"))) {
                nif = rsCab.getString("CIF_FAC");
                nomFac = rsCab.getString("NOM_FAC");
            }
        }

        // Every key gets a non-null value, with empty strings for missing columns, so templates
        // can print them without null checks.
        if (hayCliente && !archivado) {
            vars.put("CONREC", ObjectUtil.firstNonNull(rsClientes.getInt("CONREC"), 0));
            vars.put("NOMBRE_CLTE", ObjectUtil.firstNonNull(rsClientes.getString("NOMBRE"), ""));
            vars.put("DOMICILIO_CLTE", ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), ""));
            vars.put("LOCALIDAD_CLTE", ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), ""));
            vars.put("CP_CLTE", ObjectUtil.firstNonNull(rsClientes.getString("CP"), ""));
            vars.put("PROVINCIA_CLTE", ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), ""));
            vars.put("TELEFONO_CLTE", ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO"), ""));
            vars.put("TELEFONO2_CLTE", ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO2"), ""));
            vars.put("NIF_CLTE", ObjectUtil.firstNonNull(nif, ""));
            vars.put("DETALLE_CLTE", ObjectUtil.firstNonNull(rsClientes.getString("OBSER"), ""));
            vars.put("nom_CLIENTE", ObjectUtil.firstNonNull(rsClientes.getString("NOMBRE"), ""));
            vars.put("cliente_NOMBRE", ObjectUtil.firstNonNull(rsClientes.getString("NOMBRE"), ""));
            vars.put("cliente_NOM_FAC", ObjectUtil.firstNonNull(nomFac, ""));
            vars.put("cliente_DOMICILIO", ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), ""));
            vars.put("cliente_LOCALIDAD", ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), ""));
            vars.put("cliente_PROVINCIA", ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), ""));
            vars.put("cliente_CP", ObjectUtil.firstNonNull(rsClientes.getString("CP"), ""));
            vars.put("cliente_NIF", ObjectUtil.firstNonNull(nif, ""));
            vars.put("cliente_TELEFONO", ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO"), ""));
            vars.put("cliente_TELEFONO2", ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO2"), ""));
            vars.put("cliente_MAIL", ObjectUtil.firstNonNull(rsClientes.getString("EMAIL"), ""));
            vars.put("cliente_DETALLE", ObjectUtil.firstNonNull(rsClientes.getString("OBSER"), ""));
            // DATOSCLIENTE is a multi-line block: billing name (or NOMBRE when that is empty),
            // address, city, phone, postal code, province and tax id. Empty parts are skipped
            // without leaving blank lines. Example: a name, an address, no city and a phone give
            // "NAME\nADDRESS\nPHONE".
            String datosClienteRecogida = "";
            if (!ObjectUtil.firstNonNull(nomFac, "").equals("")) {
                datosClienteRecogida += ObjectUtil.firstNonNull(nomFac, "");
            } else {
                datosClienteRecogida += ObjectUtil.firstNonNull(rsClientes.getString("NOMBRE"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("CP"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("CP"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), "");
            }


            if (!ObjectUtil.firstNonNull(nif, "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(nif, "");
            }
            // The variable is reused after this, so DATOSCLIENTE must be stored before it is
            // reset.
            vars.put("DATOSCLIENTE", datosClienteRecogida);

            // DATOSCLIENTE2 repeats the block without the phone line.
            datosClienteRecogida = "";
            if (!ObjectUtil.firstNonNull(nomFac, "").equals("")) {
                datosClienteRecogida += ObjectUtil.firstNonNull(nomFac, "");
            } else {
                datosClienteRecogida += ObjectUtil.firstNonNull(rsClientes.getString("NOMBRE"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("CP"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("CP"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), "");
            }


            if (!ObjectUtil.firstNonNull(nif, "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(nif, "");
            }
            vars.put("DATOSCLIENTE2", datosClienteRecogida);
        } else {
            vars.put("CONREC", 0);
            vars.put("NOMBRE_CLTE", pendientes.defaultCustomerName);
            vars.put("DOMICILIO_CLTE", "");
            vars.put("LOCALIDAD_CLTE", "");
            vars.put("CP_CLTE", "");
            vars.put("PROVINCIA_CLTE", "");
            vars.put("TELEFONO_CLTE", "");
            vars.put("TELEFONO2_CLTE", "");
            vars.put("NIF_CLTE", "");
            vars.put("DETALLE_CLTE", "");
            vars.put("cliente_NOMBRE", pendientes.defaultCustomerName);
            vars.put("cliente_DOMICILIO", "");
            vars.put("cliente_LOCALIDAD", "");
            vars.put("cliente_PROVINCIA", "");
            vars.put("cliente_CP", "");
            vars.put("cliente_NIF", "");
            vars.put("cliente_TELEFONO", "");
            vars.put("cliente_TELEFONO2", "");
            vars.put("cliente_MAIL", "");
            vars.put("cliente_DETALLE", "");
            vars.put("DATOSCLIENTE", "" + pendientes.defaultCustomerName);
            vars.put("DATOSCLIENTE2", "" + pendientes.defaultCustomerName);
        }

        // The delivery blocks depend only on whether the customer row exists, not on the archived
        // flag.
        if (hayCliente) {
            String datosClienteRecogida = "";
            if (!ObjectUtil.firstNonNull(nomFac, "").equals("")) {
                datosClienteRecogida += ObjectUtil.firstNonNull(nomFac, "");
            } else {
                datosClienteRecogida += ObjectUtil.firstNonNull(rsClientes.getString("NOMBRE"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("CP"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("CP"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), "");
            }

            if (!ObjectUtil.firstNonNull(nif, "").equals("")) {
                datosClienteRecogida += "\n" + ObjectUtil.firstNonNull(nif, "");
            }
            // DATOSCLIENTE_REPARTO2 starts with the same content as DATOSCLIENTE2. The header
            // delivery block below can overwrite it.
            vars.put("DATOSCLIENTE_REPARTO2", datosClienteRecogida);

            // Two delivery texts start from the same name, which is the header's PROVEEDOR when
            // set and otherwise the customer name. datosClienteReparto goes on with customer data;
            // datosClienteReparto1 goes on with header delivery data.
            String datosClienteReparto = "";
            String datosClienteReparto1 = "";
            // PROVEEDOR on the header overrides the customer name as the first line of both
            // delivery texts.
            if (!ObjectUtil.firstNonNull(rsCab.getString("PROVEEDOR"), "").equals("")) {
                datosClienteReparto1 += ObjectUtil.firstNonNull(rsCab.getString("PROVEEDOR"), "");
                datosClienteReparto += ObjectUtil.firstNonNull(rsCab.getString("PROVEEDOR"), "");
            } else {
                datosClienteReparto1 += ObjectUtil.firstNonNull(rsClientes.getString("NOMBRE"), "");
                datosClienteReparto += ObjectUtil.firstNonNull(rsClientes.getString("NOMBRE"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), "").equals("")) {
                datosClienteReparto += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("DIRECCION"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), "").equals("")) {
                datosClienteReparto += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("LOCALIDAD"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO"), "").equals("")) {
                datosClienteReparto += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO2"), "").equals("")) {
                datosClienteReparto += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("TELEFONO2"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("CP"), "").equals("")) {
                datosClienteReparto += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("CP"), "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), "").equals("")) {
                datosClienteReparto += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("PROVINCIA"), "");
            }

            if (!ObjectUtil.firstNonNull(nif, "").equals("")) {
                datosClienteReparto += "\n" + ObjectUtil.firstNonNull(nif, "");
            }

            if (!ObjectUtil.firstNonNull(rsClientes.getString("OBSER"), "").equals("")) {
                datosClienteReparto += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("OBSER"), "");
            }
            vars.put("DATOSCLIENTE_REPARTO", datosClienteReparto);

            // Header delivery data counts as present when TELEFONO, DIRECCION or LOCALIDAD is
            // non-empty; CP and PROVINCIA alone do not count. In that case REPARTO3 lists the
            // header's address fields under the name.
            if (!(ObjectUtil.firstNonNull(rsCab.getString("TELEFONO"), "")
                    + ObjectUtil.firstNonNull(rsCab.getString("DIRECCION"), "")
                    + ObjectUtil.firstNonNull(rsCab.getString("LOCALIDAD"), "")).equals("")) {

                if (!ObjectUtil.firstNonNull(rsCab.getString("DIRECCION"), "").equals("")) {
                    datosClienteReparto1 += "\n" + ObjectUtil.firstNonNull(rsCab.getString("DIRECCION"), "");
                }

                if (!ObjectUtil.firstNonNull(rsCab.getString("LOCALIDAD"), "").equals("")) {
                    datosClienteReparto1 += "\n" + ObjectUtil.firstNonNull(rsCab.getString("LOCALIDAD"), "");
                }

                if (!ObjectUtil.firstNonNull(rsCab.getString("TELEFONO"), "").equals("")) {
                    datosClienteReparto1 += "\n" + ObjectUtil.firstNonNull(rsCab.getString("TELEFONO"), "");
                }

                if (!ObjectUtil.firstNonNull(rsCab.getString("CP"), "").equals("")) {
                    datosClienteReparto1 += "\n" + ObjectUtil.firstNonNull(rsCab.getString("CP"), "");
                }

                if (!ObjectUtil.firstNonNull(rsCab.getString("PROVINCIA"), "").equals("")) {
                    datosClienteReparto1 += "\n" + ObjectUtil.firstNonNull(rsCab.getString("PROVINCIA"), "");
                }
            } else {
                // Without header delivery data, REPARTO3 is a copy of the customer-based REPARTO
                // text.
                datosClienteReparto1 = datosClienteReparto;
            }

            vars.put("DATOSCLIENTE_REPARTO3", datosClienteReparto1);

            // The same presence test again. When header delivery data exists, this block is built
            // from header fields only and overwrites REPARTO2, REPARTO3 and REPARTO.
            if (!(ObjectUtil.firstNonNull(rsCab.getString("TELEFONO"), "")
                    + ObjectUtil.firstNonNull(rsCab.getString("DIRECCION"), "")
                    + ObjectUtil.firstNonNull(rsCab.getString("LOCALIDAD"), "")).equals("")) {

                String datosClienteRepartoPrioritario = "";
                if (!ObjectUtil.firstNonNull(rsCab.getString("PROVEEDOR"), "").equals("")) {
                    datosClienteRepartoPrioritario += ObjectUtil.firstNonNull(rsCab.getString("PROVEEDOR"), "");
                    datosClienteReparto1 += ObjectUtil.firstNonNull(rsCab.getString("PROVEEDOR"), "");
                }

                if (!ObjectUtil.firstNonNull(rsCab.getString("DIRECCION"), "").equals("")) {
                    datosClienteRepartoPrioritario += "\n" + ObjectUtil.firstNonNull(rsCab.getString("DIRECCION"), "");
                }

                if (!ObjectUtil.firstNonNull(rsCab.getString("LOCALIDAD"), "").equals("")) {
                    datosClienteRepartoPrioritario += "\n" + ObjectUtil.firstNonNull(rsCab.getString("LOCALIDAD"), "");
                }

                if (!ObjectUtil.firstNonNull(rsCab.getString("TELEFONO"), "").equals("")) {
                    datosClienteRepartoPrioritario += "\n" + ObjectUtil.firstNonNull(rsCab.getString("TELEFONO"), "");
                    String telefonoPrioritario = ObjectUtil.firstNonNull(rsCab.getString("TELEFONO"), "");
                }


                if (!ObjectUtil.firstNonNull(rsCab.getString("CP"), "").equals("")) {
                    datosClienteRepartoPrioritario += "\n" + ObjectUtil.firstNonNull(rsCab.getString("CP"), "");
                }

                if (!ObjectUtil.firstNonNull(rsCab.getString("PROVINCIA"), "").equals("")) {
                    datosClienteRepartoPrioritario += "\n" + ObjectUtil.firstNonNull(rsCab.getString("PROVINCIA"), "");
                }

                // REPARTO2 and REPARTO3 are stored here, before the tax id and notes are added, so
                // those two keys carry the address without them.
                vars.put("DATOSCLIENTE_REPARTO2", datosClienteRepartoPrioritario);
                vars.put("DATOSCLIENTE_REPARTO3", datosClienteRepartoPrioritario);

                // Only DATOSCLIENTE_REPARTO gets the customer's tax id and notes added to the
                // header-based delivery block.
                if (!ObjectUtil.firstNonNull(nif, "").equals("")) {
                    datosClienteRepartoPrioritario += "\n" + ObjectUtil.firstNonNull(nif, "");
                }

                if (!ObjectUtil.firstNonNull(rsClientes.getString("OBSER"), "").equals("")) {
                    datosClienteRepartoPrioritario += "\n" + ObjectUtil.firstNonNull(rsClientes.getString("OBSER"), "");
                }
                // This replaces the customer-based REPARTO value stored earlier.
                vars.put("DATOSCLIENTE_REPARTO", datosClienteRepartoPrioritario);
            }
        } else {
            // With no customer row, all three delivery keys are just the default customer name.
            String datosClienteReparto = "" + pendientes.defaultCustomerName;
            vars.put("DATOSCLIENTE_REPARTO", datosClienteReparto);
            vars.put("DATOSCLIENTE_REPARTO2", datosClienteReparto);
            vars.put("DATOSCLIENTE_REPARTO3", datosClienteReparto);
        }
        // Loyalty needs both the loyaltyActive parameter and pendientes.loyaltyActive. Otherwise
        // FIDELIZACION_SALDO is 0 and no points lookup is made.
        ParameterValue fidelizacionActivaVar = AppParamDefinitions.loyaltyActive;
        vars.put("FIDELIZACION_ACTIVO", fidelizacionActivaVar.isEditable() && pendientes.loyaltyActive);
        if (fidelizacionActivaVar.isEditable() && pendientes.loyaltyActive) {
            vars.put("FIDELIZACION_SALDO", LoyaltyPoints.getAvailablePoints(cliente));
        } else {
            vars.put("FIDELIZACION_SALDO", 0);
        }
    }

    /**
     * Builds the payment keys from rows with NOMBRE, IMPORTE, ENTREGA and CAMBIO. A null rsCobros,
     * as pre-tickets pass, gives an empty "cobros" list, empty texts and zero totals.
     */
    public static void fillPaymentFields(ResultSet rsCobros, Map<String, Object> vars) throws SQLException {
        BasicRowProcessor toMapProc = new BasicRowProcessor();
        List<Map<String, Object>> cobrosMapList = new ArrayList<>();
        // Width of the name column in the payment breakdown. A configured 0 falls back to 15.
        int parteConstante = pendientes.paymentNameWidth == 0 ? 15 : pendientes.paymentNameWidth;
        double totalEntregaTicketMLTC = 0;
        String formaCobroMLTC = "";
        String desgloseImportesMLTC = "";
        String desgloseNombresMLTC = "";
        String desgloseCobroMLTC = "";
        double totalCambioTicketMLTC = 0;
        if (rsCobros != null) {
            // Each row also goes into "cobros" as a full map, so templates can loop over the
            // payments directly.
            while (rsCobros.next()) {
                cobrosMapList.add(toMapProc.toMap(rsCobros));
                // A line break follows every row except the last, so the breakdown texts end
                // without a trailing newline.
                String salto = rsCobros.isLast() ? "" : "\n";
                // Names are joined with no separator, e.g. two methods named A and B give "AB".
                formaCobroMLTC += rsCobros.getString("NOMBRE").trim();
                desgloseNombresMLTC += rsCobros.getString("NOMBRE").trim() + salto;
                desgloseImportesMLTC += MONEY_FORMAT.format(rsCobros.getDouble("IMPORTE")) + salto;
                // Each breakdown line is "NAME:" left-aligned in the name column, then the amount
                // right-aligned in 9 characters. Example with width 15: "CASH:" plus 10 spaces,
                // then "    12.50".
                desgloseCobroMLTC += "" +
                        String.format("%-" + parteConstante + "s", rsCobros.getString("NOMBRE").trim() + ":") +
                        String.format("%1$" + 9 + "s", MONEY_FORMAT.format(rsCobros.getDouble("IMPORTE"))) +
                        salto
                ;
                // The amount handed over and the change are summed over all payment methods of the
                // ticket.
                totalEntregaTicketMLTC += rsCobros.getDouble("ENTREGA");
                totalCambioTicketMLTC += rsCobros.getDouble("CAMBIO");
            }
        }
        vars.put("cobros", cobrosMapList);
        vars.put("FORMA_COBRO_MLTC", formaCobroMLTC);
        vars.put("DESGLOSE_COBRO_MLTC", desgloseCobroMLTC);
        vars.put("DESGLOSE_NOMBRES_MLTC", desgloseNombresMLTC);
        vars.put("DESGLOSE_IMPORTES_MLTC", desgloseImportesMLTC);
        vars.put("ENTREGA_TICK_MLTC", totalEntregaTicketMLTC);
        vars.put("CAMBIO_TICK_MLTC", totalCambioTicketMLTC);
    }

    /**
     * Fills company keys from the first Company record, or from an empty one when none exists.
     * When rsCab is given and has a non-blank empresa_nif, the fiscal name and tax id come from
     * the header instead. Pre-tickets pass null, so they always show the company record's fiscal
     * data.
     */
    public static void fillCompanyFields(Map<String, Object> vars, ResultSet rsCab) throws SQLException {
        Company empresa = Company.findFirst();
        if (empresa == null) empresa = new Company();
        String nombreEmp = empresa.getName();
        String nombreFiscal = empresa.getInvoiceName();
        String domicilio = empresa.getAddress();
        String localidad = empresa.getCity();
        String provincia = empresa.getProvince();
        String cp = empresa.getPostalCode();
        String telefono = empresa.getPhone1();
        String telefono2 = empresa.getPhone2();
        String nif = empresa.getTaxId();
        String email = empresa.getEmail();
        String web = empresa.getWebsite();
        String slogan = empresa.getSlogan();

        // rsCab must already be on its row when it is not null.
        if (rsCab != null && !StringUtils3.isBlank(rsCab.getString("empresa_nif"))) {
            nombreFiscal = rsCab.getString("empresa_nombre_fact");
            nif = rsCab.getString("empresa_nif");
        }

        vars.put("NOMBRE_EMP", nombreEmp);
        vars.put("emp_NOMBRE", nombreEmp);
        vars.put("NOMBREFISCAL_EMP", nombreFiscal);
        vars.put("emp_NOMBRE_FISCAL", nombreFiscal);
        vars.put("DOMICILIO_EMP", domicilio);
        vars.put("emp_DOMICILIO", domicilio);
        vars.put("LOCALIDAD_EMP", localidad);
        vars.put("emp_LOCALIDAD", localidad);
        vars.put("PROVINCIA_EMP", provincia);
        vars.put("emp_PROVINCIA", provincia);
        vars.put("CP_EMP", cp);
        vars.put("emp_CP", cp);
        vars.put("TELEFONO_EMP", telefono);
        vars.put("emp_TELEFONO", telefono);
        vars.put("TELEFONO2_EMP", telefono2);
        vars.put("emp_TELEFONO2", telefono2);
        vars.put("NIF_EMP", nif);
        vars.put("emp_NIF", nif);
        vars.put("MAIL_EMP", email);
        vars.put("emp_MAIL", email);
        vars.put("WWW_EMP", web);
        vars.put("emp_WWW", web);
        vars.put("SLOGAN_EMP", slogan);
        // The slogan goes out under both the SLOGAN and the SLOGAM spelling, in both key styles,
        // so templates using either one find it.
        vars.put("SLOGAM_EMP", slogan);
        vars.put("emp_SLOGAM", slogan);
        vars.put("emp_SLOGAN", slogan);

        // Terminal name and number come from static pendientes fields, not from the ticket.
        vars.put("NOMBRE_PUESTO", pendientes.stationName);
        vars.put("NUM_PUESTO", pendientes.terminalNumber);
    }

    /**
     * Adds each line's IMPORTE to every one of the eight family groups whose comma-separated code
     * list contains the line's FAMILIA. A family listed in two groups therefore counts in both.
     * Codes are compared exactly, so they must be listed without spaces. Without a MiscParameters
     * record, group names are not set and all eight totals are 0.
     */
    private void fillFamilyTotals(ResultSet rsLin, Map<String, Object> vars) throws SQLException {
        double grupo1 = 0;
        double grupo2 = 0;
        double grupo3 = 0;
        double grupo4 = 0;
        double grupo5 = 0;
        double grupo6 = 0;
        double grupo7 = 0;
        double grupo8 = 0;

        // findFirst may return null. Then only the zero totals at the end are stored.
        MiscParameters otrosParametros = MiscParameters.findFirst();
        if (otrosParametros != null) {
            vars.put("GRUPO_FAMILIAS1_NOM", otrosParametros.getParamName1());
            vars.put("GRUPO_FAMILIAS2_NOM", otrosParametros.getParamName2());
            vars.put("GRUPO_FAMILIAS3_NOM", otrosParametros.getParamName3());
            vars.put("GRUPO_FAMILIAS4_NOM", otrosParametros.getParamName4());
            vars.put("GRUPO_FAMILIAS5_NOM", otrosParametros.getParamName5());
            vars.put("GRUPO_FAMILIAS6_NOM", otrosParametros.getParamName6());
            vars.put("GRUPO_FAMILIAS7_NOM", otrosParametros.getParamName7());
            vars.put("GRUPO_FAMILIAS8_NOM", otrosParametros.getParamName8());
            if (rsLin != null) {
                // The cursor is rewound before and after the loop, because callers read the same
                // result set again. That needs a result set that can scroll back.
                rsLin.beforeFirst();
                while (rsLin.next()) {
                    // The code list is split again for every line, one split per group per line.
                    // Example: a list "3,7" and a line of family "7" with IMPORTE 4.50 adds 4.50
                    // to that group.
                    if (Arrays.asList(otrosParametros.getParam1().split(",")).contains(rsLin.getString("FAMILIA"))) {
                        grupo1 = grupo1 + rsLin.getDouble("IMPORTE");
                    }

                    if (Arrays.asList(otrosParametros.getParam2().split(",")).contains(rsLin.getString("FAMILIA"))) {
                        grupo2 = grupo2 + rsLin.getDouble("IMPORTE");
                    }

                    if (Arrays.asList(otrosParametros.getParam3().split(",")).contains(rsLin.getString("FAMILIA"))) {
                        grupo3 = grupo3 + rsLin.getDouble("IMPORTE");
                    }

                    if (Arrays.asList(otrosParametros.getParam4().split(",")).contains(rsLin.getString("FAMILIA"))) {
                        grupo4 = grupo4 + rsLin.getDouble("IMPORTE");
                    }

                    if (Arrays.asList(otrosParametros.getParam5().split(",")).contains(rsLin.getString("FAMILIA"))) {
                        grupo5 = grupo5 + rsLin.getDouble("IMPORTE");
                    }

                    if (Arrays.asList(otrosParametros.getParam6().split(",")).contains(rsLin.getString("FAMILIA"))) {
                        grupo6 = grupo6 + rsLin.getDouble("IMPORTE");
                    }

                    if (Arrays.asList(otrosParametros.getParam7().split(",")).contains(rsLin.getString("FAMILIA"))) {
                        grupo7 = grupo7 + rsLin.getDouble("IMPORTE");
                    }

                    if (Arrays.asList(otrosParametros.getParam8().split(",")).contains(rsLin.getString("FAMILIA"))) {
                        grupo8 = grupo8 + rsLin.getDouble("IMPORTE");
                    }
                }

                // Leaves the cursor before the first row for fillTotals, which rewinds it again
                // anyway.
                rsLin.beforeFirst();
            }
        }

        // Totals are stored even when there are no parameters or no lines, so templates always
        // find the eight keys.
        vars.put("GRUPO_FAMILIAS1_IMP", grupo1);
        vars.put("GRUPO_FAMILIAS2_IMP", grupo2);
        vars.put("GRUPO_FAMILIAS3_IMP", grupo3);
        vars.put("GRUPO_FAMILIAS4_IMP", grupo4);
        vars.put("GRUPO_FAMILIAS5_IMP", grupo5);
        vars.put("GRUPO_FAMILIAS6_IMP", grupo6);
        vars.put("GRUPO_FAMILIAS7_IMP", grupo7);
        vars.put("GRUPO_FAMILIAS8_IMP", grupo8);
    }

    /**
     * Tags each line map with GRUPO_FAM, the name of the first of the eight groups whose code list
     * contains the line's trimmed "familia" value. Unlike fillFamilyTotals, a line gets only one
     * group. A line in no group gets an empty string, and nothing is added when the parameters or
     * the list are null.
     */
    private void assignFamilyGroups(List<Map<String, Object>> lineas) throws SQLException {
        MiscParameters otrosParametros = MiscParameters.findFirst();

        if (otrosParametros != null) {
            if (lineas != null) {
                for (int nl = 0; nl < lineas.size(); nl++) {
                    // The groups are tested in order 1 to 8 and the first match wins.
                    if (Arrays.asList(otrosParametros.getParam1().split(",")).contains(AppUtils.trimToEmpty((String) lineas.get(nl).get("familia")))) {
                        lineas.get(nl).put("GRUPO_FAM", otrosParametros.getParamName1());
                    } else if (Arrays.asList(otrosParametros.getParam2().split(",")).contains(AppUtils.trimToEmpty((String) lineas.get(nl).get("familia")))) {
                        lineas.get(nl).put("GRUPO_FAM", otrosParametros.getParamName2());
                    } else if (Arrays.asList(otrosParametros.getParam3().split(",")).contains(AppUtils.trimToEmpty((String) lineas.get(nl).get("familia")))) {
                        lineas.get(nl).put("GRUPO_FAM", otrosParametros.getParamName3());
                    } else if (Arrays.asList(otrosParametros.getParam4().split(",")).contains(AppUtils.trimToEmpty((String) lineas.get(nl).get("familia")))) {
                        lineas.get(nl).put("GRUPO_FAM", otrosParametros.getParamName4());
                    } else if (Arrays.asList(otrosParametros.getParam5().split(",")).contains(AppUtils.trimToEmpty((String) lineas.get(nl).get("familia")))) {
                        lineas.get(nl).put("GRUPO_FAM", otrosParametros.getParamName5());
                    } else if (Arrays.asList(otrosParametros.getParam6().split(",")).contains(AppUtils.trimToEmpty((String) lineas.get(nl).get("familia")))) {
                        lineas.get(nl).put("GRUPO_FAM", otrosParametros.getParamName6());
                    } else if (Arrays.asList(otrosParametros.getParam7().split(",")).contains(AppUtils.trimToEmpty((String) lineas.get(nl).get("familia")))) {
                        lineas.get(nl).put("GRUPO_FAM", otrosParametros.getParamName7());
                    } else if (Arrays.asList(otrosParametros.getParam8().split(",")).contains(AppUtils.trimToEmpty((String) lineas.get(nl).get("familia")))) {
                        lineas.get(nl).put("GRUPO_FAM", otrosParametros.getParamName8());
                    } else {
                        lineas.get(nl).put("GRUPO_FAM", "");
                    }
                }
            }
        }
    }

    /**
     * Sets the family totals, the total line discount, the total before discount and the article
     * count. It reads the lines again after rewinding, so rsLin must be able to scroll back.
     */
    private void fillTotals(ResultSet rsLin, Map<String, Object> vars) throws SQLException {
        fillFamilyTotals(rsLin, vars);

        BigDecimal totalUnidades = new BigDecimal("0");
        // fillFamilyTotals may have left the cursor anywhere, so the loop starts from a fresh
        // rewind.
        rsLin.beforeFirst();

        // Discount per line is quantity × unit price − amount, e.g. 2 × 3.50 with an amount of
        // 6.30 adds 0.70. Lines that cost more than list price add a negative value.
        double totalDescuentoLineas = 0;
        double totalSinDescuento = 0;
        while (rsLin.next()) {
            // Line totals are summed in double, so long tickets can pick up small binary rounding
            // errors.
            totalDescuentoLineas += rsLin.getDouble("cantidad") * rsLin.getDouble("pre_vent") - rsLin.getDouble("importe");
            totalSinDescuento += rsLin.getDouble("cantidad") * rsLin.getDouble("pre_vent");
            // No se cuentan las lineas S2 ni las de REPAR 3, 4 o 6
            if (!AppUtils.trimToEmpty(rsLin.getString("TIPOCOMBINABLE")).equals("S2") && rsLin.getInt("REPAR") != 4 && rsLin.getInt("REPAR") != 3 && rsLin.getInt("REPAR") != 6) {
                // Weighed quantities add their actual amount, e.g. 0.35. Every other counted line
                // adds 1 whatever its quantity, so a line with quantity 3 counts as one article.
                if (AppUtils.isWeightQuantity(rsLin.getDouble("cantidad"))) {
                    totalUnidades = totalUnidades.add(new BigDecimal(rsLin.getDouble("cantidad")));
                } else {
                    totalUnidades = totalUnidades.add(new BigDecimal("1"));
                }
            }
        }
        // CANTIDAD_ARTICULOS_CUENTA is a BigDecimal built from the double quantity, so weighed
        // amounts carry that double's full binary value.
        vars.put("DESCUENTOLINEASTOTAL", totalDescuentoLineas);
        vars.put("TOTALSINDESCUENTO", totalSinDescuento);
        vars.put("CANTIDAD_ARTICULOS_CUENTA", totalUnidades);
    }

    /**
     * Overwrites ticket number, total and every customer key with fixed demo text. The PDF paths
     * call it only when AppUtils.hasRealData reports false, so PDFs without real data never show
     * real customer details.
     */
    private void fillDemoFields(Map<String, Object> vars) {
        vars.put("NUMERO_TICK", "00000");
        vars.put("TOTAL_TICK", 0.00);

        vars.put("NOMBRE_CLTE", "CLIENTE DEMO PDF");
        vars.put("DOMICILIO_CLTE", "DOMICILIO CLIENTE DEMO PDF");
        vars.put("LOCALIDAD_CLTE", "LOCALIDAD CLIENTE DEMO PDF");
        vars.put("CP_CLTE", "00000");
        vars.put("PROVINCIA_CLTE", "PROVINCIA DEMO PDF");
        vars.put("TELEFONO_CLTE", "111 111 111");
        vars.put("TELEFONO2_CLTE", "000 000 000");
        vars.put("NIF_CLTE", "NIF DEMO");
        vars.put("DETALLE_CLTE", "DETALLE DE DEMO DE CLIENTE PDF");
        vars.put("cliente_NOMBRE", "CLIENTE DEMO PDF");
        vars.put("cliente_DOMICILIO", "DOMICILIO CLIENTE DEMO PDF");
        vars.put("cliente_LOCALIDAD", "LOCALIDAD CLIENTE DEMO PDF");
        vars.put("cliente_PROVINCIA", "PROVINCIA DEMO PDF");
        vars.put("cliente_CP", "00000");
        vars.put("cliente_NIF", "NIF DEMO");
        vars.put("cliente_TELEFONO", "111 111 111");
        vars.put("cliente_TELEFONO2", "000 000 000");
        vars.put("cliente_MAIL", "MAIL@DEMO");
        vars.put("cliente_DETALLE", "DETALLE DE DEMO DE CLIENTE PDF");


        // The three blocks follow the same layout as in fillCustomerFields: DATOSCLIENTE with one
        // phone, DATOSCLIENTE2 without phones, and the delivery block with both phones and the
        // detail text.
        String datosClienteRecogida = "";
        datosClienteRecogida += "CLIENTE DEMO PDF";
        datosClienteRecogida += "\nDOMICILIO CLIENTE DEMO PDF";
        datosClienteRecogida += "\nLOCALIDAD CLIENTE DEMO PDF";
        datosClienteRecogida += "\n111 111 111";
        datosClienteRecogida += "\n00000";
        datosClienteRecogida += "\nPROVINCIA DEMO PDF";
        datosClienteRecogida += "\nNIF DEMO";
        vars.put("DATOSCLIENTE", datosClienteRecogida);

        // The second-phone line is left out here, as DATOSCLIENTE2 leaves it out in
        // fillCustomerFields.
        datosClienteRecogida = "";
        datosClienteRecogida += "CLIENTE DEMO PDF";
        datosClienteRecogida += "\nDOMICILIO CLIENTE DEMO PDF";
        datosClienteRecogida += "\nLOCALIDAD CLIENTE DEMO PDF";
        datosClienteRecogida += "\n00000";
        datosClienteRecogida += "\nPROVINCIA DEMO PDF";
        datosClienteRecogida += "\nNIF DEMO";
        vars.put("DATOSCLIENTE2", datosClienteRecogida);

        // Only DATOSCLIENTE_REPARTO is replaced, so REPARTO2 and REPARTO3 keep whatever
        // fillCustomerFields stored.
        datosClienteRecogida = "";
        datosClienteRecogida += "CLIENTE DEMO PDF";
        datosClienteRecogida += "\nDOMICILIO CLIENTE DEMO PDF";
        datosClienteRecogida += "\nLOCALIDAD CLIENTE DEMO PDF";
        datosClienteRecogida += "\n111 111 111";
        datosClienteRecogida += "\n000 000 000";
        datosClienteRecogida += "\n00000";
        datosClienteRecogida += "\nPROVINCIA DEMO PDF";
        datosClienteRecogida += "\nNIF DEMO";
        datosClienteRecogida += "\nDETALLE DE DEMO DE CLIENTE PDF";
        vars.put("DATOSCLIENTE_REPARTO", datosClienteRecogida);
    }

    /**
     * Prints or renders the pre-ticket, or one of the note, locator and call templates, for an
     * open ticket. The flags choose the template, and printer -2 writes a PDF and opens it. With
     * zone separation and a header OBSERVACI3 text, a one-line zone version is printed first. The
     * method then calls itself with every option off to print the normal pre-ticket with lines.
     */
    public void printPreTicket(Connection conn, int ticketId, int impresora, boolean repartoParaLlevar,
                               boolean papelito, boolean localizador, boolean separacionPorZonas, boolean avisoLlamada,
                               boolean avisoRecogida) throws SQLException {
        Map<String, Object> vars = new HashMap<>();
        ResultSet rsCab = queryTicketHeader(conn, ticketId);
        // An unknown ticket id throws instead of printing an empty ticket.
        if (!rsCab.next()) {
            throw new RuntimeException("Ticket id " + ticketId + " no existe");
        }
        // The procedure's second argument receives papelito. repartoParaLlevar turns off the
        // menu-dishes flag inside callPreTicketProcedure.
        ResultSet rsLin = callPreTicketProcedure(conn, ticketId, papelito, repartoParaLlevar);

        // Zone separation only makes sense when the header carries the OBSERVACI3 text printed as
        // the single line, so it is switched off without it.
        if (ObjectUtil.firstNonNull(rsCab.getString("OBSERVACI3"), "").isEmpty()) {
            separacionPorZonas = false;
        }

        // null keeps the header's fiscal override out, so pre-tickets use the company record's
        // fiscal name and tax id.
        fillCompanyFields(vars, null);
        fillTicketFields(rsCab, ticketId, separacionPorZonas, vars, true);
        // fillTotals rewinds rsLin itself, and the line copy below rewinds it again before
        // reading.
        fillTotals(rsLin, vars);
        fillCustomerFields(conn, rsCab, rsCab.getInt("CODCLIENTE"), vars);


        // Row-to-map conversion keeps the column names the templates read. Each line also gets the
        // REC column as porcentajeRecargoEquivalencia.
        BasicRowProcessor toMapProc = new BasicRowProcessor();

        List<Map<String, Object>> lineas = new ArrayList<>();
        // In zone mode the line list stays empty, and the ticket shows only the free-text line
        // from fillTicketFields.
        if (!separacionPorZonas) {
            rsLin.beforeFirst();
            while (rsLin.next()) {
                Map<String, Object> linea = toMapProc.toMap(rsLin);
                linea.put("porcentajeRecargoEquivalencia", rsLin.getString("REC"));
                lineas.add(linea);
            }
        }
        // Group tagging needs the finished list, so it runs after all lines are copied.
        assignFamilyGroups(lineas);
        // Pre-tickets carry no payments. Passing null still creates empty payment keys for
        // templates that read them.
        fillPaymentFields(null, vars);
        // Tax rows use the ticket's own p1 lines, not the full invoice.
        vars.put("ivas", loadTaxRows(conn, "p1", ticketId));

        // Later flags override earlier ones: avisoRecogida beats avisoLlamada, which beats
        // localizador, then papelito, then the takeaway or standard choice.
        String plantilla = repartoParaLlevar ? "platos_dia01_solotexto" : "comprobante01_solotexto";
        if (papelito) {
            plantilla = "sinqro_papelito_solotexto";
        }
        if (localizador) {
            plantilla = "localizador01_solotexto";
        }
        if (avisoLlamada) {
            plantilla = "aviso_yopido_pedir_cuenta_solotexto";
        }
        if (avisoRecogida) {
            plantilla = "aviso_yopido_solotexto";
        }

        List<File> archivosTemporales = new ArrayList<>();

        // The PDF path (printer -2) uses the A4 version of the template name, e.g.
        // "comprobante01_solotexto" becomes "comprobante01_a4". Physical printers keep the text
        // template.
        String plantillaFallback;
        if (impresora == -2) {
            plantillaFallback = plantilla.replaceAll("solotexto", "a4");
        } else {
            plantillaFallback = plantilla;
        }

        // The template is parsed here only to read its lines-per-page limit. A missing or
        // unparsable file logs and returns, so nothing prints and no exception reaches the caller.
        Template t;
        try {
            t = Template.fromXmlContents(AppUtils.readText("plantillas", plantillaFallback + ".xml"));
        } catch (Exception e) {
            Logger2.log("Plantilla " + plantillaFallback + " no valida");
            return;
        }

        int pagina = 0;
        List<Map<String, Object>> lineasAcomulado = new ArrayList<>();
        List<Map<String, Object>> lineasActual = new ArrayList<>();

        // A template without a line limit gets 999999, which puts every line on one page.
        int MAX_LINEAS = ObjectUtil.firstNonNull(t.getLineas(), 999999);
        // Page count rounds up: 25 lines at 10 per page give 2 + 1 = 3.
        int maxPaginas = lineas.size() / MAX_LINEAS + (lineas.size() % MAX_LINEAS != 0 ? 1 : 0);

        // The locator template prints once with the whole map, outside the page loop.
        if (!localizador) {
            // Pages start at line offsets 0, MAX_LINEAS, 2×MAX_LINEAS and so on. In zone mode the
            // bound is 1, so exactly one pass runs, with the empty line list.
            for (int nl = 0; nl < (separacionPorZonas ? 1 : lineas.size()); nl += MAX_LINEAS) {
                // Each page renders to its own temp file named by its starting offset, e.g. _0.pdf
                // and _10.pdf. The files are merged in list order later.
                File archivoTemporal = new File(UiThread.getTempBase() + "_" + nl + ".pdf");
                archivosTemporales.add(archivoTemporal);
                pagina += 1;

                // Each page gets its own copy of the map, so lists stored for one page are not
                // replaced by the next page's lists.
                vars = new HashMap<>(vars);
                lineasActual = new ArrayList<>();
                for (int i = nl; i < lineas.size() && i < nl + MAX_LINEAS; i++) {
                    lineasActual.add(lineas.get(i));
                }
                lineasAcomulado = new ArrayList<>(lineasAcomulado);
                lineasAcomulado.addAll(lineasActual);
                vars.put("lineas", lineasActual);
                vars.put("lineasAcomulado", lineasAcomulado);
                vars.put("lineasTotal", lineas);
                vars.put("pagina", pagina);
                vars.put("maxPaginas", maxPaginas);


                // PDF pages go to temp files. A failed render stops the method before any merge,
                // and the temp files are left in place.
                if (impresora == -2) {
                    if (!AppUtils.hasRealData()) {
                        fillDemoFields(vars);
                    }
                    if (!AppUtils.renderTemplate("plantillas", plantillaFallback, vars, archivoTemporal.getAbsolutePath())) {
                        return;
                    }
                } else {
                    // The printer gets the original text template name, not the A4 one.
                    AppUtils.printTemplate(impresora, plantilla, vars, true, false, true);
                }
            }
        } else {
            // lineasActual and lineasAcomulado are still the empty lists created before the loop.
            // The locator page therefore gets empty page lists, the full list under lineasTotal,
            // and page 0.
            vars.put("lineas", lineasActual);
            vars.put("lineasAcomulado", lineasAcomulado);
            vars.put("lineasTotal", lineas);
            vars.put("pagina", 0);
            vars.put("maxPaginas", maxPaginas);
            AppUtils.printTemplate(impresora, plantillaFallback, vars, true, false, true);
        }

        // Merges the page files into preticket_<id>.pdf under tpv/impresiones on external storage.
        // Any old file is deleted first, so the merge writes a new one.
        if (impresora == -2) {
            File archivoSalida = new File(Environment.getExternalStorageDirectory(), "tpv/impresiones/preticket_" + ticketId + ".pdf");
            archivoSalida.getParentFile().mkdirs();
            // If the merge fails, the method returns before the temp files are deleted and before
            // the PDF is opened.
            archivoSalida.delete();

            if (!AppUtils.mergePdfs(archivosTemporales, archivoSalida)) {
                return;
            }

            // Temp pages are removed only after a successful merge.
            for (File f : archivosTemporales) {
                f.delete();
            }

            AppUtils.openFile(archivoSalida);
        }

        // After the one-line zone version, the method calls itself with every option off, and that
        // call prints the normal pre-ticket with all lines.
        if (separacionPorZonas) {
            printPreTicket(conn, ticketId, impresora, repartoParaLlevar, false, false, false, false, false);
        }
    }

    /**
     * Prints or renders the simplified invoice of a closed ticket, with payments, tax rows and the
     * AEAT QR. It also handles reprints that must resend card-terminal transactions, the gift and
     * voucher templates, and zone separation like printPreTicket. aviso_reimpresion increments the
     * ticket's print counter at the end.
     */
    public void printSimplifiedInvoice(Connection conn, int ticketId, int impresora, boolean separacionPorZonas,
                                       boolean aviso_reimpresion, boolean abrirPdf, File destino) throws SQLException {
        // Without a valid module license the method returns silently.
        if (!Weltetor.checkModuleLicense()) return;

        Map<String, Object> vars = new HashMap<>();
        ResultSet rsCab = queryTicketHeader(conn, ticketId);
        if (!rsCab.next()) {
            throw new RuntimeException("Ticket id " + ticketId + " no existe");
        }
        ResultSet rsLin = callPreTicketProcedure(conn, ticketId, false, false);

        // A second or later print on a physical printer (IMP_TICKET_VECES at least 1) counts as a
        // reprint that may need card transactions sent again. PDF output never counts.
        boolean esDorrevex = false;

        if (impresora != -2) {
            if (rsCab.getInt("IMP_TICKET_VECES") >= 1) {
                esDorrevex = true;
            }
        }

        List<Transaction> transaccionesDataf = new ArrayList<>();

        // Only successful transactions stored in res_dataf for this ticket are kept. With none,
        // the reprint case is dropped.
        if (esDorrevex) {
            ResultSet rsDataf = conn.createStatement().executeQuery("SELECT * FROM res_dataf WHERE n_parte = " + ticketId);
            List<Map<String, String>> rows = ResultSetUtils.readMaps(rsDataf);

            for (Map<String, String> row : rows) {
                Transaction t = Transaction.fromSqlDict(row);
                if (t.successful()) {
                    transaccionesDataf.add(t);
                }
            }

            if (transaccionesDataf.size() == 0) {
                esDorrevex = false;
            }
        }

        // TIPOVENTA "1" marks a voucher sale, which has its own template and never uses the A4
        // variant.
        String tipoVenta = rsCab.getString("TIPOVENTA");

        if (ObjectUtil.firstNonNull(rsCab.getString("OBSERVACI3"), "").isEmpty()) {
            separacionPorZonas = false;
        }

        final boolean isVale = ObjectUtil.firstNonNull(tipoVenta, "").equals("1");

        // Unlike the pre-ticket, the header's fiscal override applies here, so the printed fiscal
        // name and tax id match the stored document.
        fillCompanyFields(vars, rsCab);
        fillTicketFields(rsCab, ticketId, separacionPorZonas, vars, false);
        fillCustomerFields(conn, rsCab, rsCab.getInt("CODCLIENTE"), vars);
        // fillTotals rewinds and reads all lines, and the copy loop below rewinds again.
        fillTotals(rsLin, vars);

        BasicRowProcessor toMapProc = new BasicRowProcessor();

        List<Map<String, Object>> lineas = new ArrayList<>();
        if (!separacionPorZonas) {
            rsLin.beforeFirst();
            while (rsLin.next()) {
                Map<String, Object> linea = toMapProc.toMap(rsLin);
                linea.put("porcentajeRecargoEquivalencia", rsLin.getString("REC"));
                lineas.add(linea);
            }
        }
        assignFamilyGroups(lineas);
        vars.put("lineas", lineas);
        // Payments are summed per payment method (IDCOBRO) and ordered by it. fillPaymentFields
        // builds its texts in that order.
        Statement stCobros = conn.createStatement();
        ResultSet rsCobros = stCobros.executeQuery("SELECT fcobros.NOMBRE NOMBRE, SUM(IMPORTE) IMPORTE, SUM(ENTREGA) ENTREGA, SUM(CAMBIO) CAMBIO,fcobros.tipo tipo from cobros_p1 left join fcobros on fcobros.CODIGO=cobros_p1.IDCOBRO where n_parte = " + ticketId + " GROUP BY IDCOBRO ORDER BY IDCOBRO");
        fillPaymentFields(rsCobros, vars);
        vars.put("ivas", loadTaxRows(conn, "p1", ticketId));
        String plantilla = "ticket01_solotexto";
        // The gift flag is cleared as soon as one ticket uses it. A voucher sale still takes the
        // voucher template after the flag is cleared.
        if (pendientes.giftTicketPending) {
            plantilla = "ticket01_regalo_solotexto";
            pendientes.giftTicketPending = false;
        }
        if (isVale) {
            plantilla = "ticket01_vale_solotexto";
        }

        List<File> archivosTemporales = new ArrayList<>();

        // As in printPreTicket, PDF output swaps "solotexto" for "a4", except for vouchers.
        String plantillaFallback;
        if (impresora == -2 && !isVale) {
            plantillaFallback = plantilla.replaceAll("solotexto", "a4");
        } else {
            plantillaFallback = plantilla;
        }

        Template t;
        try {
            t = Template.fromXmlContents(AppUtils.readText("plantillas", plantillaFallback + ".xml"));
        } catch (Exception e) {
            Logger2.log("Plantilla " + plantillaFallback + " no valida");
            return;
        }

        int pagina = 0;
        List<Map<String, Object>> lineasAcomulado = new ArrayList<>();
        List<Map<String, Object>> lineasActual = new ArrayList<>();

        // A missing line limit in the template means one page.
        int MAX_LINEAS = ObjectUtil.firstNonNull(t.getLineas(), 999999);
        // On Android versions above KitKat, the page limit is lifted unless the marker file named
        // here exists. Without the file the whole ticket renders as one page.
        File archivoNoPdf = new File(Environment.getExternalStorageDirectory(), "tpv/nopdf042022.txt");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && !archivoNoPdf.exists()) {
            MAX_LINEAS = 99999999;
        }
        // maxPaginas uses the limit in force after that override, e.g. 12 lines at 5 per page give
        // 3.
        int maxPaginas = lineas.size() / MAX_LINEAS + (lineas.size() % MAX_LINEAS != 0 ? 1 : 0);

        // The loop bound is the line count, set to 1 in zone mode and when there are no lines, so
        // the page loop runs at least once.
        int totalPaginas = lineas.size();
        if (separacionPorZonas) {
            totalPaginas = 1;
        }
        if (totalPaginas == 0) {
            totalPaginas = 1;
        }

        // Same per-page copying as printPreTicket: each pass stores its own page slice, a growing
        // cumulative list and the full list.
        for (int nl = 0; nl < totalPaginas; nl += MAX_LINEAS) {
            File archivoTemporal = new File(UiThread.getTempBase() + "_" + nl + ".pdf");
            archivosTemporales.add(archivoTemporal);
            pagina += 1;

            vars = new HashMap<>(vars);
            lineasActual = new ArrayList<>();
            for (int i = nl; i < lineas.size() && i < nl + MAX_LINEAS; i++) {
                lineasActual.add(lineas.get(i));
            }
            lineasAcomulado = new ArrayList<>(lineasAcomulado);
            lineasAcomulado.addAll(lineasActual);
            vars.put("lineas", lineasActual);
            vars.put("lineasAcomulado", lineasAcomulado);
            vars.put("lineasTotal", lineas);
            vars.put("pagina", pagina);
            vars.put("maxPaginas", maxPaginas);

            // Demo values replace customer data only on PDF output and only when
            // AppUtils.hasRealData reports false.
            if (impresora == -2) {
                if (!AppUtils.hasRealData()) {
                    fillDemoFields(vars);
                }
                if (!AppUtils.renderTemplate("plantillas", plantillaFallback, vars, archivoTemporal.getAbsolutePath())) {
                    return;
                }
            } else {
                // The fourth argument is false only on a reprint with card transactions when
                // printCardSlipCustomerCopy is off.
                AppUtils.printTemplate(impresora, plantilla, vars, !esDorrevex || AppParamDefinitions.printCardSlipCustomerCopy.isEditable(), false, true);
            }
        }

        // The PDF is named by series and number under tpv/impresiones, unless destino is given. It
        // is opened only when abrirPdf is set.
        if (impresora == -2) {
            File archivoSalida = new File(Environment.getExternalStorageDirectory(), "tpv/impresiones/Factura_Simplificada_" + rsCab.getString("SERIE") + "-" + rsCab.getString("NUMERO") + ".pdf");
            // A caller-supplied destino replaces the default path. Its parent folders are created,
            // and any existing file there is deleted.
            if (destino != null) {
                archivoSalida = destino;
            }
            archivoSalida.getParentFile().mkdirs();
            archivoSalida.delete();

            if (!AppUtils.mergePdfs(archivosTemporales, archivoSalida)) {
                return;
            }

            for (File f : archivosTemporales) {
                f.delete();
            }

            if (abrirPdf) {
                AppUtils.openFile(archivoSalida);
            }
        }

        // On a reprint, each kept transaction is sent in its own call, in stored order.
        if (esDorrevex) {
            for (int i = 0; i < transaccionesDataf.size(); i++) {
                Transaction t2 = transaccionesDataf.get(i);
                boolean isLast = i == transaccionesDataf.size() - 1;
                // sendNow is true for every transaction when printCardSlipCustomerCopy is on.
                // Otherwise only the last one gets true.
                final boolean sendNow = AppParamDefinitions.printCardSlipCustomerCopy.isEditable() || isLast;
                AppUtils.sendTransactions(Arrays.asList(t2), true, false, false, false, sendNow,
                        null,
                        null
                );
            }
            AppParamDefinitions.printCardSlipCustomerCopy.isEditable();
        }

        // The normal version is printed afterwards with reprint notice off, so the counter goes up
        // once, in this outer call.
        if (separacionPorZonas) {
            printSimplifiedInvoice(conn, ticketId, impresora, false, false, abrirPdf, destino);
        }
        // Raising the counter after printing makes the next print of this ticket count as a
        // reprint in the IMP_TICKET_VECES check above.
        if (aviso_reimpresion) {
            conn.createStatement().execute("update p1011997 set IMP_TICKET_VECES=IMP_TICKET_VECES+1 where n_parte = " + ticketId);
        }
    }

    /**
     * Header row with display names and AEAT data. The LEFT JOINs to order details and AEAT
     * records can return more than one row, and callers read only the first. The selriren
     * subqueries use LIMIT 1 so several folio rows still give one value. MEDIA_POR_COMENSAL
     * example: 45.00 over 4 diners is 11.25, and 0 diners gives 0.
     */
    protected ResultSet queryTicketHeader(Connection conn, int ticketId) throws SQLException {
        return conn.createStatement().executeQuery(
                "SELECT p1.*" +
                        ", IF(p1.KILOMETROS = 0, 0, ROUND(p1.TOTAL / p1.KILOMETROS, 2)) AS MEDIA_POR_COMENSAL" +
                        ", op.NOMBRE NOM_OPERARIO" +
                        ", ms.NOMBRE NOM_MESA" +
                        ", zn.NOMBRE NOM_ZONA" +
                        ", zn.TIPO TIPO_ZONA" +
                        ", pt.NOMBRE" +
                        ", CONCAT(y1.serie_ped, '/', y1.n_pedido) numero_pedido" +
                        ", (SELECT folio_id FROM selriren_p1 WHERE n_parte = " + ticketId + " LIMIT 1) selriren_folio_id" +
                        ", (SELECT folio_code FROM selriren_p1 WHERE n_parte = " + ticketId + " LIMIT 1) selriren_folio_code" +
                        ", (SELECT folio_name FROM selriren_p1 WHERE n_parte = " + ticketId + " LIMIT 1) selriren_folio_name" +
                        ", aeat.id IS NOT NULL AS aeat_existe" +
                        ", aeat.entorno AS aeat_entorno" +
                        " FROM p1011997 p1 " +
                        "LEFT JOIN detalles_pedido_p1 dtp ON (dtp.n_parte = p1.n_parte) \n" + // Con esto se consigue el numero de pedido a partir de la factura
                        "LEFT JOIN y1011997 y1 ON (y1.id = dtp.id_y1) \n" +
                        "LEFT JOIN cl011997 op ON op.ID = p1.ID_DEFECTO " +
                        "LEFT JOIN zonas zn ON zn.ID = p1.ID_SECCION " +
                        "LEFT JOIN mesas ms ON ms.ID = p1.ID_SINTOMA " +
                        "LEFT JOIN puestos pt ON pt.ID = p1.ID_PUESTO " +
                        "LEFT JOIN aeat_registros_facturacion aeat ON (aeat.n_parte = p1.n_parte) " +
                        "WHERE p1.n_parte = " + ticketId
        );
    }

    /**
     * Default entry point: opens the PDF after rendering and writes it to the default path.
     */
    public void printSimplifiedInvoiceDefault(Connection conn, int ticketId, int impresora, boolean separacionPorZonas, boolean aviso_reimpresion) throws SQLException {
        printSimplifiedInvoice(conn, ticketId, impresora, separacionPorZonas, aviso_reimpresion, true, null);
    }

    /**
     * Prints the full invoice (v1011997) that ticket ticketId belongs to: the header of the
     * ticket, the invoice's series, number and date, the lines of every ticket it groups and its
     * tax rows. Printer -2 renders the A4 template to a PDF (destino, or
     * Factura_SERIE-NUMERO.pdf) and opens it when abrirPdf.
     */
    public void printFullInvoice(Connection conn, int ticketId, int impresora, boolean abrirPdf, File destino) throws SQLException {
        ResultSet rsCab = queryTicketHeader(conn, ticketId);
        if (!rsCab.next()) {
            throw new RuntimeException("Ticket id " + ticketId + " no existe");
        }
        // ID_FACTURA links the ticket to its full invoice. The invoice query runs even for 0, and
        // the check below rejects that case.
        int idFactura = rsCab.getInt("ID_FACTURA");
        PreparedStatement stFac = conn.prepareStatement("SELECT SERIE, N_FACTURA, FECHA_FAC, TOTAL, iva, neto, IMPORTE FROM v1011997 WHERE id = ?");
        stFac.setInt(1, idFactura);
        ResultSet rsFac = stFac.executeQuery();
        // A ticket without an invoice, or an invoice id with no v1011997 row, throws instead of
        // printing.
        if (idFactura == 0 || !rsFac.next()) {
            throw new RuntimeException("La cuenta " + ticketId + " no tiene factura completa");
        }

        Map<String, Object> vars = new HashMap<>();
        // Header fiscal data overrides the company record as in the simplified invoice. Zone
        // separation is always off for full invoices.
        fillCompanyFields(vars, rsCab);
        // Ticket fields still come from the ticket header. The invoice's own series, number, date
        // and totals are added under separate keys.
        fillTicketFields(rsCab, ticketId, false, vars, false);
        fillCustomerFields(conn, rsCab, rsCab.getInt("CODCLIENTE"), vars);
        vars.put("SERIE_FACTURA", ObjectUtil.firstNonNull(rsFac.getString("SERIE"), ""));
        vars.put("NUMERO_FACTURA", rsFac.getInt("N_FACTURA"));
        vars.put("FECHA_FACTURA", DATE_FORMAT.format(rsFac.getTimestamp("FECHA_FAC")));
        vars.put("TOTAL_FACTURA", rsFac.getDouble("TOTAL"));
        vars.put("IVA_FACTURA", rsFac.getDouble("iva"));
        vars.put("NETO_FACTURA", rsFac.getDouble("neto"));

        // Lines come from queryTicketLines, so they cover every ticket of the invoice.
        // agrupadoPorArticulo false keeps each ticket's lines apart when pendientes groups lines.
        ResultSet rsLin = queryTicketLines(conn, String.valueOf(ticketId), false);
        BasicRowProcessor toMapProc = new BasicRowProcessor();
        List<Map<String, Object>> lineas = new ArrayList<>();
        while (rsLin.next()) {
            lineas.add(toMapProc.toMap(rsLin));
        }
        // All lines go on one page, and the page, cumulative and full lists are the same list.
        assignFamilyGroups(lineas);
        vars.put("lineas", lineas);
        vars.put("lineasAcomulado", lineas);
        vars.put("lineasTotal", lineas);
        vars.put("pagina", 1);
        vars.put("maxPaginas", 1);
        // Tax rows come from the invoice's "v1" lines, keyed by the invoice id, not by the ticket
        // id.
        vars.put("ivas", loadTaxRows(conn, "v1", idFactura));

        // Physical printers get the text template, and the method returns before the demo fields
        // or any PDF step.
        if (impresora != -2) {
            AppUtils.printTemplate(impresora, "factura01_solotexto", vars, true, false, true);
            return;
        }
        // Demo values replace customer data only in the PDF, when AppUtils.hasRealData reports
        // false.
        if (!AppUtils.hasRealData()) {
            fillDemoFields(vars);
        }
        // PDF output goes to destino when given, otherwise to Factura_SERIE-NUMERO.pdf under
        // tpv/impresiones. Any old file is deleted first.
        File archivoSalida = destino != null ? destino : new File(Environment.getExternalStorageDirectory(),
                "tpv/impresiones/Factura_" + rsFac.getString("SERIE") + "-" + rsFac.getInt("N_FACTURA") + ".pdf");
        archivoSalida.getParentFile().mkdirs();
        archivoSalida.delete();
        // The A4 template renders straight to the output file with no temp pages or merge. The
        // file is opened only when rendering succeeds and abrirPdf is set.
        if (AppUtils.renderTemplate("plantillas", "factura01_a4", vars, archivoSalida.getAbsolutePath()) && abrirPdf) {
            AppUtils.openFile(archivoSalida);
        }
    }
}
