// Stand-in for QRGen's core AbstractQRCode (net.glxn.qrgen, not served on Maven Central): the
// base of the repo's own qrcode/QrCodeBuilder, which encodes text into a ZXing BitMatrix.
package net.glxn.qrgen.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;

public abstract class AbstractQRCode {
    protected final HashMap<EncodeHintType, Object> hints = new HashMap<>();
    protected Writer qrWriter;
    protected int width = 125;
    protected int height = 125;

    protected BitMatrix createMatrix(String text) throws WriterException {
        return qrWriter.encode(text, BarcodeFormat.QR_CODE, width, height, hints);
    }
}
