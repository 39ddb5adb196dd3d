package dump;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies tables from one MySQL server to another by piping mysqldump into the mysql client, both
 * taken from binDir. Passwords go through the environment, not the command line.
 */
public class DumpRunner {
    final File binDir;
    final File caFile;

    public DumpRunner(File binDir, File caFile) {
        this.binDir = binDir;
        this.caFile = caFile;
    }

    private List<String> command(String program, String host, int port, String user) {
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(binDir, program).getAbsolutePath());
        cmd.add("--host=" + host);
        cmd.add("--port=" + port);
        cmd.add("--user=" + user);
        if (caFile != null && caFile.exists()) {
            cmd.add("--ssl-ca=" + caFile.getAbsolutePath());
        }
        return cmd;
    }

    private static Process start(List<String> cmd, String password, File log, boolean logOutput) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.environment().put("MYSQL_PWD", password == null ? "" : password);
        pb.redirectError(log);
        if (logOutput) {
            pb.redirectOutput(log);
        }
        return pb.start();
    }

    private static String readLog(File log) {
        try {
            return log == null ? "" : new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return e.toString();
        }
    }

    /**
     * Dumps the tables of srcDb with the given mysqldump parameters and runs the result in dstDb,
     * after initSql. importParameters (may be null) go to the mysql client. The listener (may be
     * null) gets the rows of each INSERT as they pass. A failure of either program, or an
     * interrupt of the calling thread, ends both and throws.
     */
    public void dumpTables(String srcHost, int srcPort, String srcDb, String srcUser, String srcPassword,
                           List<String> tables, List<String> dumpParameters, DumpListener listener,
                           String dstHost, int dstPort, String dstDb, String dstUser, String dstPassword,
                           List<String> importParameters, String initSql) throws SQLException {
        List<String> dumpCmd = command("mysqldump", srcHost, srcPort, srcUser);
        dumpCmd.addAll(dumpParameters);
        dumpCmd.add(srcDb);
        dumpCmd.addAll(tables);

        List<String> importCmd = command("mysql", dstHost, dstPort, dstUser);
        if (importParameters != null) {
            importCmd.addAll(importParameters);
        }
        importCmd.add(dstDb);

        Process dump = null;
        Process imp = null;
        File dumpLog = null;
        File importLog = null;
        try {
            dumpLog = File.createTempFile("mysqldump", ".log");
            importLog = File.createTempFile("mysql", ".log");
            dump = start(dumpCmd, srcPassword, dumpLog, false);
            imp = start(importCmd, dstPassword, importLog, true);

            // ISO-8859-1 passes every byte through unchanged.
            BufferedReader in = new BufferedReader(new InputStreamReader(dump.getInputStream(), StandardCharsets.ISO_8859_1));
            Writer out = new OutputStreamWriter(imp.getOutputStream(), StandardCharsets.ISO_8859_1);
            if (initSql != null) {
                out.write(initSql + "\n");
            }

            String table = null;
            long rows = 0;
            String line;
            while ((line = in.readLine()) != null) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new SQLException("Copia interrumpida");
                }
                if (line.startsWith("INSERT INTO `")) {
                    String t = line.substring(13, line.indexOf('`', 13));
                    if (!t.equals(table)) {
                        if (table != null && listener != null) listener.onFinish(table);
                        table = t;
                        rows = 0;
                        if (listener != null) listener.onStart(table);
                    }
                    rows += line.split("\\),\\(", -1).length;
                    if (listener != null) listener.onProgress(table, rows);
                }
                out.write(line);
                out.write('\n');
            }
            out.close();
            if (table != null && listener != null) listener.onFinish(table);

            if (dump.waitFor() != 0) {
                throw new SQLException("mysqldump: " + readLog(dumpLog));
            }
            if (imp.waitFor() != 0) {
                throw new SQLException("mysql: " + readLog(importLog));
            }
        } catch (IOException e) {
            // A broken pipe usually means that mysql stopped on an error, which its log holds.
            throw new SQLException("mysql: " + readLog(importLog), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new SQLException("Copia interrumpida", e);
        } finally {
            if (dump != null) dump.destroy();
            if (imp != null) imp.destroy();
            if (dumpLog != null) dumpLog.delete();
            if (importLog != null) importLog.delete();
        }
    }
}
