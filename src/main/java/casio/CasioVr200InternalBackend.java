package casio;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;

/**
 * The V-R200's built-in printer goes through the same line printer as the V-R100's.
 */
public class CasioVr200InternalBackend extends CasioVr100InternalBackend {

  public CasioVr200InternalBackend(CodePageProvider codePageProvider) {
    super(codePageProvider);
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.CASIO_VR200_INTERNAL;
  }
}
