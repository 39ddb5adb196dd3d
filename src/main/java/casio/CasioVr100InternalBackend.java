package casio;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;
import escpos.backend.EscPosBackendBase;

import java.io.ByteArrayOutputStream;
import java.util.List;

import jp.co.casio.caios.framework.device.LinePrinter;
import jp.co.casio.caios.framework.device.lineprintertools.BuildinEx840;

/**
 * The built-in printer of a Casio V-R100 register. Each flush or close opens the line printer,
 * sends the queued text (in the provider's code page) and bytes as one block, and closes it.
 */
public class CasioVr100InternalBackend extends EscPosBackendBase {
  CodePageProvider codePageProvider;

  public CasioVr100InternalBackend(CodePageProvider codePageProvider) {
    this.codePageProvider = codePageProvider;
  }

  protected void deliver(List<Object> items) {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    for(Object item : items) {
      byte[] bytes = item instanceof String ? ((String)item).getBytes(this.codePageProvider.getCodePage().getCharset()) : (byte[])item;
      data.write(bytes, 0, bytes.length);
    }
    if(data.size() == 0) {
      return;
    }
    LinePrinter printer = new LinePrinter();
    int result = printer.open(new BuildinEx840());
    if(result == 0) {
      result = printer.printData(data.toByteArray());
      printer.close();
    }
    if(result != 0) {
      throw new RuntimeException(this.getType() + ": line printer error " + result);
    }
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.CASIO_VR100_INTERNAL;
  }
}
