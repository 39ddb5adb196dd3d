/*
 * Formats payment tickets as tagged text lines and writes them over a TCP socket to
 * Database.serverHost and serverPort. printCharge sends a single charge. printPayments reads a
 * document's header and payment lines in one joined query and sends them. Both go through
 * sendTicket, which opens a new connection for each ticket through openSocket. Each line has the
 * form TAG[@*]value[*@] followed by a newline.
 */
package com.bratatix.tpvand2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.commons.lang3.tuple.Pair;

public class TicketPrinter2 {

    private static final FastDateFormat dateFormat = FastDateFormat.getInstance("dd/MM/yyyy");
    private static final FastDateFormat timeFormat = FastDateFormat.getInstance("HH:mm");

    /**
     * Connecting and reading each time out after 5000 ms; a failed connection throws IOException
     * to the caller.
     */
    private static Socket openSocket() throws IOException {
        InetSocketAddress serverAddress = new InetSocketAddress(Database.serverHost, Database.serverPort);
        Socket socket = new Socket();
        socket.setSoTimeout(5000);
        socket.connect(serverAddress, 5000);
        return socket;
    }

    /**
     * Writes FAC, TOT, VEN, CAJ, FEC and HOR, then one COB line per payment, in list order. "%
     * 6.2f" puts a space before non-negative values and pads to width 6, so 3.5 gives "  3.50". "%
     * 2d" turns 3 into " 3" and 12 into " 12". Locale.US makes the decimal separator a dot.
     */
    private static void sendTicket(String invoiceNumber, double total, String operario, int numPuesto, Timestamp fechaCobro, List<Pair<String, Double>> pagos) throws IOException {
        Socket socket = openSocket();
        OutputStreamWriter printerWriter = new OutputStreamWriter(new BufferedOutputStream(socket.getOutputStream()));

        //FACTURA
        printerWriter.write("FAC[@*]" + invoiceNumber + "[*@]\n");
        //TOTAL
        printerWriter.write("TOT[@*]" + String.format(Locale.US, "% 6.2f", total) + "[*@]\n");
        //OPERARIO
        printerWriter.write("VEN[@*]" + padField(operario, 14, " ") + "[*@]\n");
        //PUESTO
        printerWriter.write("CAJ[@*]" + String.format(Locale.US, "% 2d", numPuesto) + "[*@]\n");
        //FECHA
        printerWriter.write("FEC[@*]" + dateFormat.format(fechaCobro) + "[*@]\n");
        //HORA
        printerWriter.write("HOR[@*]" + timeFormat.format(fechaCobro) +   "[*@]\n");

        //COBROS
        for (Pair<String, Double> cobro : pagos) {
            //COB[@*] <NOMBRE> <IMPORTE> [*@]
            printerWriter.write("COB[@*]" + padField(cobro.getLeft(), 10, " ") + String.format(Locale.US, "% 6.2f", cobro.getRight()) + "[*@]\n");
        }

        // Flushing pushes the buffered bytes out. Closing the writer closes the socket's output
        // stream, and with it the socket.
        printerWriter.flush();
        printerWriter.close();
    }

    /**
     * Sends a single charge as a ticket with one payment line.
     *
     * @param numPago charge number, printed as "C" followed by five digits
     */
    public static void printCharge(int numPago, String pagoDesc, double importe, String operario, int numPuesto, Timestamp fechaCobro) throws SQLException, IOException {
        List<Pair<String, Double>> pagos = new ArrayList<>();
        pagos.add(Pair.of(pagoDesc, importe));
        // A charge number of 42 gives "C00042". The ticket total equals the single payment amount.
        sendTicket(String.format(Locale.US, "C%05d", numPago), importe, operario, numPuesto, fechaCobro, pagos);
    }

    /**
     * numParte goes straight into the WHERE clause, so it must be a numeric n_parte value. Every
     * join is an inner join, so a document with no payments, or whose payment method or operator
     * row is missing, returns no rows.
     */
    public static void printPayments(String numParte) throws SQLException, IOException {
        List<Pair<String, Double>> pagos = new ArrayList<>();
        String propaquery = "SELECT p1.numero AS numFactura, p1.total AS total, cl.nombre AS operario, p1.id_puesto AS numPuesto, p1.fecha_fin AS fechaCobro" +
                ", fc.nombre AS formaCobro, fc.tipo AS tipoFormaCobro, cp1.importe AS importeCobro " +
                "FROM p1011997 AS p1 " +
                "JOIN cobros_p1 AS cp1 ON (cp1.n_parte = p1.n_parte) " +
                "JOIN fcobros AS fc ON (fc.codigo = cp1.idcobro) " +
                "JOIN cl011997 AS cl ON (cl.id = p1.id_defecto) " +
                "WHERE p1.n_parte = " + numParte;

        ResultSet rs = Database.query(propaquery);
        boolean primera = true;
        boolean al_menos_uno = false;
        String operario = "";
        int numPuesto = 0, numFactura = 0;
        double total = 0;
        Timestamp fechaCobro = null;
        // The header columns repeat on each joined row. Only the first row's values are kept, and
        // every row adds one (method name, amount) pair.
        while (rs.next()) {
            if (primera) {
                numFactura = rs.getInt("numFactura");
                total = rs.getDouble("total");
                operario = rs.getString("operario");
                numPuesto = rs.getInt("numPuesto");
                fechaCobro = rs.getTimestamp("fechaCobro");
                primera = false;
            }
            pagos.add(Pair.of(rs.getString("formaCobro"), rs.getDouble("importeCobro")));
            al_menos_uno = true;
        }
        // No rows at all ends in an unchecked RuntimeException, so nothing is sent.
        if (primera) {
            throw new RuntimeException("ERROR CG324325");
        }
        if (al_menos_uno) {
            // The invoice number is zero-padded to six digits, so 1234 becomes "001234".
            sendTicket(String.format(Locale.US, "%06d", numFactura), total, operario, numPuesto, fechaCobro, pagos);
        }
    }

    /**
     * Cuts value to maxLen, then appends padChar (maxLen - length) times; Math.max stops negative
     * counts for long values. For example, "CASH" with 10 gives "CASH" plus six spaces. value must
     * not be null.
     */
    private static String padField(String value, int maxLen, String padChar) {
        int toIndex = Math.min(value.length(), maxLen);
        String palabra = value.substring(0, toIndex);
        palabra += StringUtils.repeat(padChar, Math.max(0, maxLen - value.length()));
        return palabra;
    }

}
