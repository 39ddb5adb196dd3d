/*
 * Stand-in for a weighing scale on a serial-to-network box, sending in continuous mode (what
 * app.scale.EscPosScale parses): on each connection a header line, then the weight on the plate in
 * kilos ("1.250\r\n") every 100 ms until the connection ends. It listens on 127.0.0.1 at the
 * port that the scale's settings name (0 takes a free one).
 */
package devices;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LoopbackScale implements AutoCloseable {
	private final ServerSocket server;
	private volatile String weight = "0.000";

	public LoopbackScale(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::acceptLoop, "LoopbackScale:" + server.getLocalPort());
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Puts kilos (e.g. "1.250") on the plate. */
	public void setWeight(String kilos) {
		weight = kilos;
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket client = server.accept();
				Thread thread = new Thread(() -> send(client));
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void send(Socket client) {
		try (Socket socket = client) {
			OutputStream out = socket.getOutputStream();
			out.write("PESO KG\r\n".getBytes(StandardCharsets.US_ASCII));
			while (!server.isClosed()) {
				out.write((weight + "\r\n").getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			// the reader went away
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
