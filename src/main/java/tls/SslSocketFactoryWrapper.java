/*
 * Wraps another SSLSocketFactory and keeps only that delegate, fixed at construction. Cipher-suite
 * queries pass straight through to it. Each createSocket overload asks the delegate for a socket
 * and returns it through enableProtocols.
 */
package tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * An SSLSocketFactory that turns on every protocol version the platform supports on each socket
 * it makes, so terminals that only speak an older TLS version still connect.
 */
public class SslSocketFactoryWrapper extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SslSocketFactoryWrapper(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * A socket that is not an SSLSocket is returned unchanged. For an SSLSocket the enabled list
     * is replaced by the supported list, so versions the delegate left disabled by default are
     * also offered in the handshake.
     */
    private Socket enableProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This form layers SSL over an already connected plain socket; autoClose decides whether
        // closing the SSL socket also closes that one.
        return enableProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
