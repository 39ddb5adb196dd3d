/*
 * Builds the print backend that matches an EscPosBackendType, and each call returns a new
 * instance. TTY, TCP, SYTEDEX, ECOPAYNET and the four CASIO types get only the CodePageProvider.
 * USB, ZKC_PC5501 and BLUETOOTH get the Context as well as the provider. SUNMI, the three IMIN
 * types and VERIFONE_X990 get the Context and a logo file at tpv/logo.png under external storage
 * instead of the provider. NULL and DEBUG take no arguments, and a type with no branch fails with
 * IllegalArgumentException.
 */
package escpos.backend;

import android.content.Context;
import android.os.Environment;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import app.printing4.VerifoneX990Backend;
import imin.ConnectionType;
import britetor.SytedexBackend;
import printer.sunmi.SunmiBackend;
import printing.EscPosPrinter;

import java.io.File;

public class BackendFactory {
  /**
   * Set once by the constructor and passed only to the backends that need a Context.
   */
  Context context;

  public BackendFactory(Context context) {
    this.context = context;
  }

  /**
   * The type is compared by identity, branch by branch, so a null type matches nothing and also
   * ends in the exception.
   */
  public PrintBackend create(EscPosBackendType type, CodePageProvider codePageProvider) {
    if(type == EscPosBackendType.NULL) {
      return new NullBackend();
    } else if(type == EscPosBackendType.DEBUG) {
      return new DebugBackend();
    } else if(type == EscPosBackendType.TTY) {
      return new tty.TtyBackend(codePageProvider);
    } else if(type == EscPosBackendType.TCP) {
      return new tcp.TcpBackend(codePageProvider);
    } else if(type == EscPosBackendType.USB) {
      return new usb.SerialOutputStream(this.context, codePageProvider);
    } else if(type == EscPosBackendType.SUNMI) {
      // Building the File only forms a path and does not touch the disk.
      return new SunmiBackend(this.context, new File(Environment.getExternalStorageDirectory(), "tpv/logo.png"));
    } else if(type == EscPosBackendType.IMIN_SPI) {
      return new imin.PrinterConnection(this.context, ConnectionType.SPI, new File(Environment.getExternalStorageDirectory(), "tpv/logo.png"));
    } else if(type == EscPosBackendType.IMIN_USB) {
      return new imin.PrinterConnection(this.context, ConnectionType.USB, new File(Environment.getExternalStorageDirectory(), "tpv/logo.png"));
    } else if(type == EscPosBackendType.IMIN_BT) {
      return new imin.PrinterConnection(this.context, ConnectionType.BLUETOOTH, new File(Environment.getExternalStorageDirectory(), "tpv/logo.png"));
    } else if(type == EscPosBackendType.SYTEDEX) {
      return new SytedexBackend(codePageProvider);
    } else if(type == EscPosBackendType.ECOPAYNET) {
      return new ecopaynet.EcopaynetBackend(codePageProvider);
    } else if(type == EscPosBackendType.VERIFONE_X990) {
      return new VerifoneX990Backend(this.context, new File(Environment.getExternalStorageDirectory(), "tpv/logo.png"));
    } else if(type == EscPosBackendType.ZKC_PC5501) {
      return new EscPosPrinter(this.context, codePageProvider);
    } else if(type == EscPosBackendType.CASIO_VR100_INTERNAL) {
      return new casio.CasioVr100InternalBackend(codePageProvider);
    } else if(type == EscPosBackendType.CASIO_VR100_SERIAL) {
      return new casio.CasioVr100SerialBackend(codePageProvider);
    } else if(type == EscPosBackendType.CASIO_VR200_INTERNAL) {
      return new casio.CasioVr200InternalBackend(codePageProvider);
    } else if(type == EscPosBackendType.CASIO_VR200_SERIAL) {
      return new casio.CasioVr200SerialBackend(codePageProvider);
    } else if(type == EscPosBackendType.BLUETOOTH) {
      return new bluetooth.BluetoothBackend(this.context, codePageProvider);
    } else {
      // Reached for null or for any enum constant that has no branch here, and the exception
      // carries no message.
      throw new IllegalArgumentException();
    }
  }
}
