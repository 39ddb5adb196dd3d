package pda.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the PDA licence server: the "TPV servidor de PDAs / comanderos" that
 * Database.requestConfig asks on port 4665 of the PDA server host (TpvConfig pdaServerSocketHost /
 * pdaServerDbHost, set to 127.0.0.1 in the settings). It always refuses: every CONFIGURA request
 * is answered with all its PDA licences taken (VERSION=1000, SUPERADO=S), which
 * LicenseCheckTask turns into a refusal whatever the activation key.
 */
public class PdaLicenseStandInServer implements Runnable {

    private final ServerSocket server;
    private int requests;

    /** Listens on 127.0.0.1:port (4665 is the port the program asks). */
    public PdaLicenseStandInServer(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this, "pda-licence-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized int getRequests() {
        return requests;
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                String line = in.readLine();
                if (line == null || !line.contains("tcgCONFIGURA|")) {
                    continue;
                }
                synchronized (this) {
                    requests++;
                }
                String answer = "SUPERADO=S,VERSION=1000,FINNN";
                Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
                out.write("#Welcome\r\n0" + answer.length() + "tcg" + answer + "\r\n");
                out.flush();
            } catch (IOException e) {
                // a client that went away; the next one is served
            }
        }
    }

    public void stop() throws IOException {
        server.close();
    }
}
