/*
 * Opens a TCP connection to the host and port taken from the config's address and hands the
 * socket's streams to StreamBackend, with output buffered. The socket field is set only after the
 * connection succeeds, and disconnect closes it.
 */
package tcp;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;
import escpos.backend.StreamBackend;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * ESC/POS over a TCP socket (a network printer, or a scale on a serial-to-network box). open()
 * connects and waits at most five seconds for the device to answer.
 */
public class TcpBackend extends StreamBackend {
  static final int DEFAULT_PORT = 9100;
  static final int CONNECT_TIMEOUT = 5000;

  Socket socket;

  public TcpBackend(CodePageProvider codePageProvider) {
    super(codePageProvider);
  }

  protected void connect() throws IOException {
    String host = ((TcpCodePageProvider)this.codePageProvider).getAddress().trim();
    int port = DEFAULT_PORT;
    int colon = host.lastIndexOf(':');
    if(colon != -1) {
      port = Integer.parseInt(host.substring(colon + 1).trim());
      host = host.substring(0, colon).trim();
    }
    Socket socket = new Socket();
    try {
      socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
    } catch(IOException e) {
      // The unconnected socket is closed so it is not left open, and the rethrown message starts
      // with host:port so the failing address shows.
      socket.close();
      throw new IOException(host + ":" + port + ": " + e.getMessage(), e);
    }
    this.socket = socket;
    this.setStreams(socket.getInputStream(), new BufferedOutputStream(socket.getOutputStream()));
  }

  protected void disconnect() throws IOException {
    // The field is cleared before close, so it stays null even if close throws, and a second
    // disconnect does nothing.
    Socket socket = this.socket;
    this.socket = null;
    if(socket != null) {
      socket.close();
    }
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.TCP;
  }
}
