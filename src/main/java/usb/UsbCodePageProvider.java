package usb;

import escpos.backend.CodePageProvider;

/**
 * SerialOutputStream casts its config to this type. The address is the device name that
 * UsbManager lists (/dev/bus/usb/...) or "vendorId:productId" in hexadecimal, e.g. 0416:5011;
 * an empty address takes the first printer-class device.
 */
public interface UsbCodePageProvider extends CodePageProvider {
  String getAddress();

  boolean isAutoCut();
}
