package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The print server's worker (on the one terminal whose SERV_IMP is on): it takes the kitchen
 * orders that the terminals queue in `impresion` (tipo 1, id_doc the account), prints the lines of
 * each account not yet printed (ESTADOIMP 0) as a comanda on the ticket printer, marks them printed
 * and removes the job. It runs until the parameter is switched off; SyncTimerTask starts a new one
 * when it dies.
 */
class KitchenPrintWorker implements Runnable {

    /** Pause between two looks at the queue, in milliseconds. */
    static final long POLL_INTERVAL = 2000;

    @Override
    public void run() {
        while (AppParamDefinitions.printServerActive.isEnabled() && !Thread.currentThread().isInterrupted()) {
            try {
                processQueue(Database.getConnection());
            } catch (Exception e) {
                Logger2.error("KitchenPrintWorker", e);
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Prints and removes every queued kitchen order, oldest first. */
    static void processQueue(Connection con) throws SQLException {
        List<int[]> jobs = new ArrayList<>();
        try (PreparedStatement st = con.prepareStatement("SELECT ID, id_doc, camarero FROM impresion WHERE tipo = '1' ORDER BY ID")) {
            ResultSet rs = st.executeQuery();
            while (rs.next()) jobs.add(new int[] {rs.getInt(1), rs.getInt(2), rs.getInt(3)});
            rs.close();
        }
        for (int[] job : jobs) {
            printOrder(con, job[1], job[2]);
            try (PreparedStatement st = con.prepareStatement("DELETE FROM impresion WHERE ID = ?")) {
                st.setInt(1, job[0]);
                st.executeUpdate();
            }
        }
    }

    /** The comanda of account ticketId: table, waiter, time and the lines not printed yet. */
    static void printOrder(Connection con, int ticketId, int waiter) throws SQLException {
        List<Integer> printed = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        try (PreparedStatement st = con.prepareStatement("SELECT NUM, CANTIDAD, DESCRIP, NOMBRE FROM p2011997 WHERE N_PARTE = ? AND (BORRADO = 0 OR BORRADO IS NULL) AND ESTADOIMP = 0 ORDER BY NUM")) {
            st.setInt(1, ticketId);
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                printed.add(rs.getInt(1));
                texts.add(quantity(rs.getDouble(2)) + " x " + AppUtils.nullToEmpty(rs.getString(3)));
                String detail = AppUtils.nullToEmpty(rs.getString(4));
                if (!detail.isEmpty()) texts.add("   " + detail);
            }
            rs.close();
        }
        if (printed.isEmpty()) return;
        String table = "";
        try (PreparedStatement st = con.prepareStatement("SELECT ms.NOMBRE FROM p1011997 p1 LEFT JOIN mesas ms ON ms.id = p1.ID_SINTOMA WHERE p1.N_PARTE = ?")) {
            st.setInt(1, ticketId);
            ResultSet rs = st.executeQuery();
            if (rs.next()) table = AppUtils.nullToEmpty(rs.getString(1));
            rs.close();
        }
        if (AppUtils.beginPrint(false)) return;
        AppUtils.sendCode(AppUtils.initCode);
        AppUtils.sendCode(AppUtils.centerCode);
        AppUtils.printLine("CENTRO", "COMANDA");
        AppUtils.sendCode(AppUtils.resetCode);
        AppUtils.printLine("", "CUENTA: " + ticketId + (table.isEmpty() ? "" : "  MESA: " + table));
        AppUtils.printLine("", "CAMARERO: " + waiter + "  " + new SimpleDateFormat("dd/MM/yy HH:mm").format(new Date()));
        AppUtils.printLine("", "");
        for (String text : texts) AppUtils.printLine("", text);
        AppUtils.endPrint(Database.printerStatus);
        AppUtils.sendDocument(Database.printerStatus);
        try (PreparedStatement st = con.prepareStatement("UPDATE p2011997 SET ESTADOIMP = 1 WHERE NUM = ?")) {
            for (int num : printed) {
                st.setInt(1, num);
                st.executeUpdate();
            }
        }
    }

    /** Units without decimals ("2"), a weight with up to three ("0.350"). */
    static String quantity(double value) {
        return AppUtils.isWholeNumber(value) ? String.valueOf(Math.round(value)) : String.format(java.util.Locale.US, "%.3f", value);
    }
}
