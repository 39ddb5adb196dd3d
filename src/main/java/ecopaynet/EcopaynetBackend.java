package ecopaynet;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;

import tcp.TcpBackend;
import tcp.TcpCodePageConfig;

/**
 * ESC/POS to the printer of an Ecopaynet terminal, over TCP to the host and port of its settings.
 */
public class EcopaynetBackend extends TcpBackend {

  public EcopaynetBackend(CodePageProvider codePageProvider) {
    super(toTcpConfig((EcopaynetCodePageProvider)codePageProvider));
  }

  private static TcpCodePageConfig toTcpConfig(EcopaynetCodePageProvider config) {
    TcpCodePageConfig tcpConfig = new TcpCodePageConfig();
    tcpConfig.setCodePage(config.getCodePage());
    String port = config.getPort().trim();
    tcpConfig.setAddress(port.isEmpty() ? config.getAddress() : config.getAddress() + ":" + port);
    return tcpConfig;
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.ECOPAYNET;
  }
}
