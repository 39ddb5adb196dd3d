package casio;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;

/**
 * The V-R200 serial ports work as the V-R100 ones.
 */
public class CasioVr200SerialBackend extends CasioVr100SerialBackend {

  public CasioVr200SerialBackend(CodePageProvider codePageProvider) {
    super(codePageProvider);
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.CASIO_VR200_SERIAL;
  }
}
