/*
 * Stand-in for a network ESC/POS receipt printer (the kind the TCP backend prints to on its raw
 * port). It listens on 127.0.0.1 at the port that the printer's settings name (0 takes a free
 * one) and keeps every byte it receives, so that a run can read the printed text back. It prints
 * nothing and sends nothing back.
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class LoopbackEscPosPrinter implements AutoCloseable {
	private final ServerSocket server;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private int jobs;

	public LoopbackEscPosPrinter(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::acceptLoop, "LoopbackEscPosPrinter:" + server.getLocalPort());
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Every connection is one job; it ends when the sender closes it. */
	private void acceptLoop() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					synchronized (this) {
						received.write(buffer, 0, n);
					}
				}
				synchronized (this) {
					jobs++;
					notifyAll();
				}
			} catch (IOException e) {
				// closed by close(), or the sender dropped the connection: wait for the next one
			}
		}
	}

	/** Waits until at least the given number of jobs has ended; false on timeout. */
	public synchronized boolean awaitJobs(int count, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (jobs < count) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return false;
			}
			wait(left);
		}
		return true;
	}

	public synchronized byte[] getReceived() {
		return received.toByteArray();
	}

	/** The received bytes read as text in the printer's code page; commands stay in as they came. */
	public synchronized String getReceivedText(Charset codePage) {
		return new String(received.toByteArray(), codePage);
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
