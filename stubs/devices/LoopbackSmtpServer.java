/*
 * Stand-in for the mail server that a terminal's SMTP settings (puestos.SMTP_SERVER/SMTP_PORT,
 * plain SMTP) name. It listens on 127.0.0.1 (port 0 takes a free one), speaks the SMTP
 * dialogue of RFC 5321 (HELO/EHLO, MAIL, RCPT, DATA, RSET, NOOP, QUIT) and keeps every message it
 * accepts: its sender, its recipients and its data as sent. It delivers nothing.
 */
package devices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LoopbackSmtpServer implements AutoCloseable {
	/** One accepted message. */
	public static class Message {
		public final String from;
		public final List<String> recipients;
		public final String data;

		Message(String from, List<String> recipients, String data) {
			this.from = from;
			this.recipients = recipients;
			this.data = data;
		}
	}

	private final ServerSocket server;
	private final List<Message> messages = new ArrayList<>();

	public LoopbackSmtpServer(int port) throws IOException {
		server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::acceptLoop, "LoopbackSmtpServer:" + server.getLocalPort());
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				session(socket);
			} catch (IOException e) {
				// closed by close(), or the client dropped the connection: wait for the next one
			}
		}
	}

	private void session(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		OutputStream out = socket.getOutputStream();
		reply(out, "220 localhost SMTP");
		String from = null;
		List<String> recipients = new ArrayList<>();
		String line;
		while ((line = in.readLine()) != null) {
			String command = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
			if (command.equals("EHLO") || command.equals("HELO")) {
				reply(out, "250 localhost");
			} else if (command.equals("MAIL")) {
				from = address(line);
				recipients = new ArrayList<>();
				reply(out, "250 OK");
			} else if (command.equals("RCPT")) {
				if (from == null) {
					reply(out, "503 MAIL first");
				} else {
					recipients.add(address(line));
					reply(out, "250 OK");
				}
			} else if (command.equals("DATA")) {
				if (recipients.isEmpty()) {
					reply(out, "503 RCPT first");
					continue;
				}
				reply(out, "354 End data with <CR><LF>.<CR><LF>");
				StringBuilder data = new StringBuilder();
				while ((line = in.readLine()) != null && !line.equals(".")) {
					data.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
				}
				if (line == null) {
					return; // the client dropped the connection inside DATA: no message
				}
				synchronized (this) {
					messages.add(new Message(from, recipients, data.toString()));
					notifyAll();
				}
				from = null;
				recipients = new ArrayList<>();
				reply(out, "250 OK");
			} else if (command.equals("RSET")) {
				from = null;
				recipients = new ArrayList<>();
				reply(out, "250 OK");
			} else if (command.equals("NOOP")) {
				reply(out, "250 OK");
			} else if (command.equals("QUIT")) {
				reply(out, "221 Bye");
				return;
			} else {
				reply(out, "502 Command not implemented");
			}
		}
	}

	/** The address between the angle brackets of a MAIL FROM or RCPT TO line. */
	private static String address(String line) {
		int start = line.indexOf('<');
		int end = line.indexOf('>', start + 1);
		return start < 0 || end < 0 ? line.substring(line.indexOf(':') + 1).trim() : line.substring(start + 1, end);
	}

	private static void reply(OutputStream out, String text) throws IOException {
		out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	/** The messages accepted so far. */
	public synchronized List<Message> getMessages() {
		return new ArrayList<>(messages);
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
