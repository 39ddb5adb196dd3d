/*
 * Finds a USB device by the config's address and checks its permission, requesting it if asked. It
 * claims the interface with a bulk OUT endpoint and wraps bulk transfers as StreamBackend's
 * streams. connect throws unless permission is already granted. close writes the cut command
 * before the superclass closes, and disconnect releases the interface and forgets every endpoint.
 */
package usb;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;
import escpos.backend.StreamBackend;

import permission.PermissionAwarePrinter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * ESC/POS over the bulk endpoints of a USB printer. With auto cut, close() cuts the paper after
 * the last line.
 */
public class SerialOutputStream extends StreamBackend implements PermissionAwarePrinter {
  static final int TIMEOUT = 5000;
  static final byte[] CUT_BYTES = new byte[]{(byte)29, (byte)86, (byte)66, (byte)0};

  Context context;
  UsbDeviceConnection connection;
  UsbInterface usbInterface;
  UsbEndpoint endpointOut;
  UsbEndpoint endpointIn;

  public SerialOutputStream(Context context, CodePageProvider codePageProvider) {
    super(codePageProvider);
    this.context = context;
  }

  /**
   * An empty address matches the first device that has any printer-class interface. Otherwise the
   * address must equal the system device name exactly, or vendor:product in four-digit hex,
   * compared ignoring case: vendor 0x1234 and product 0x00ab give "1234:00ab".
   */
  private boolean matches(UsbDevice device, String address) {
    if(address.isEmpty()) {
      for(int i = 0; i < device.getInterfaceCount(); ++i) {
        if(device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
          return true;
        }
      }
      return false;
    }
    return address.equals(device.getDeviceName())
        || address.equalsIgnoreCase(String.format(Locale.US, "%04x:%04x", device.getVendorId(), device.getProductId()));
  }

  private UsbDevice findDevice(UsbManager manager) {
    String address = ((UsbCodePageProvider)this.codePageProvider).getAddress().trim();
    // The first matching device in the system's list wins; null means none matched.
    for(UsbDevice candidate : manager.getDeviceList().values()) {
      if(this.matches(candidate, address)) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * Returns true only when the device is present and already permitted. Otherwise, given a
   * non-null request, it asks the system, whose answer comes later through that PendingIntent, and
   * still returns false now.
   */
  public boolean hasPermission(PendingIntent request) {
    UsbManager manager = (UsbManager)this.context.getSystemService(Context.USB_SERVICE);
    UsbDevice device = this.findDevice(manager);
    if(device == null) {
      return false;
    }
    if(manager.hasPermission(device)) {
      return true;
    }
    if(request != null) {
      manager.requestPermission(device, request);
    }
    return false;
  }

  protected void connect() throws IOException {
    UsbManager manager = (UsbManager)this.context.getSystemService(Context.USB_SERVICE);
    String address = ((UsbCodePageProvider)this.codePageProvider).getAddress().trim();
    UsbDevice device = this.findDevice(manager);
    if(device == null) {
      throw new IOException("USB device not found: " + address);
    }
    if(!manager.hasPermission(device)) {
      throw new IOException("No permission for USB device " + device.getDeviceName());
    }
    // Interfaces are scanned until one yields a bulk OUT endpoint. endpointIn is reset for each
    // interface, so the IN endpoint kept belongs to the same interface as the OUT one. Within that
    // interface the last bulk endpoint of each direction wins.
    for(int i = 0; i < device.getInterfaceCount() && this.endpointOut == null; ++i) {
      UsbInterface candidate = device.getInterface(i);
      this.endpointIn = null;
      for(int j = 0; j < candidate.getEndpointCount(); ++j) {
        UsbEndpoint endpoint = candidate.getEndpoint(j);
        if(endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
          continue;
        }
        if(endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
          this.endpointOut = endpoint;
          this.usbInterface = candidate;
        } else {
          this.endpointIn = endpoint;
        }
      }
    }
    if(this.endpointOut == null) {
      throw new IOException("USB device " + device.getDeviceName() + " has no bulk output");
    }
    this.connection = manager.openDevice(device);
    // openDevice gives null on failure. claimInterface with force true takes the interface even
    // from a kernel driver. disconnect undoes the partial open and clears the endpoints before
    // throwing.
    if(this.connection == null || !this.connection.claimInterface(this.usbInterface, true)) {
      this.disconnect();
      throw new IOException("Cannot open USB device " + device.getDeviceName());
    }
    // Output is gathered in a 4096-byte buffer, so small writes reach the device in fewer bulk
    // transfers.
    this.setStreams(new BulkInputStream(), new BufferedOutputStream(new BulkOutputStream(), 4096));
  }

  public void close() {
    // The cut has to be written before super.close, while the backend is still open; without auto
    // cut in the USB config, nothing extra is sent.
    if(this.isOpen() && ((UsbCodePageProvider)this.codePageProvider).isAutoCut()) {
      this.write(CUT_BYTES);
    }
    super.close();
  }

  protected void disconnect() {
    if(this.connection != null) {
      if(this.usbInterface != null) {
        this.connection.releaseInterface(this.usbInterface);
      }
      this.connection.close();
    }
    this.connection = null;
    this.usbInterface = null;
    this.endpointOut = null;
    this.endpointIn = null;
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.USB;
  }

  class BulkOutputStream extends OutputStream {
    public void write(int b) throws IOException {
      this.write(new byte[]{(byte)b}, 0, 1);
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
      // bulkTransfer may send fewer bytes than asked, so the offset advances until the length
      // reaches zero. For example, 4096 bytes sent as 1024 then 3072 take two calls. A negative
      // result, such as a failure within TIMEOUT ms, ends the write with an IOException.
      while(length > 0) {
        int sent = connection.bulkTransfer(endpointOut, buffer, offset, length, TIMEOUT);
        if(sent < 0) {
          throw new IOException("USB transfer failed");
        }
        offset += sent;
        length -= sent;
      }
    }
  }

  class BulkInputStream extends InputStream {
    public int read() throws IOException {
      byte[] one = new byte[1];
      // The mask keeps bytes in 0 to 255, so a 0xFF byte is not taken for end of stream. A read
      // that times out with nothing received gives -1 here.
      return this.read(one, 0, 1) == 1 ? one[0] & 255 : -1;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
      // Without a bulk IN endpoint there is nothing to read, so the stream reports its end at
      // once.
      if(endpointIn == null) {
        return -1;
      }
      int received = connection.bulkTransfer(endpointIn, buffer, offset, length, TIMEOUT);
      // A timeout with nothing received is an empty read, not the end of the stream.
      return received < 0 ? 0 : received;
    }
  }
}
