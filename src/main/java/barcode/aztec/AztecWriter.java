/*
 * Turns text into an Aztec barcode scaled to a target size. The entry point a reads the charset,
 * error-correction percent and layer count from hints. encodeAztec checks that the format is AZTEC
 * and passes the text to c_2.b. renderBarcode takes the result's e() value and, for each input
 * cell where h(x, y) is true, calls e on a new output of the target size at the scaled, centered
 * position.
 */
package barcode.aztec;

import java.nio.charset.Charset;
import java.util.Map;

import n5.h_2;

import s5.c_2;

import app.bits.b_2;

/**
 * This object renders an Aztec code as a {@link b_2}.
 */
public final class AztecWriter implements h_2 {

  public static b_2 encodeAztec(String contents,
                                n5.a_2 format,
                                int width, int height,
                                Charset charset, int eccPercent, int layers) {
    if (format != n5.a_2.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    s5.a_2 aztec = c_2.b(contents, eccPercent, layers, charset);
    return renderBarcode(aztec, width, height);
  }

  public static b_2 renderBarcode(s5.a_2 aztec, int width, int height) {
    b_2 input = aztec.e();
    if (input == null) {
      throw new IllegalStateException();
    }
    int inputWidth = input.o();
    int inputHeight = input.m();
    int outputWidth = Math.max(width, inputWidth);
    int outputHeight = Math.max(height, inputHeight);

    // Worked example: a 21x21 input with a 100x80 request gives multiple min(4, 3) = 3,
    // leftPadding (100-63)/2 = 18 and topPadding (80-63)/2 = 8. A request smaller than the input
    // is first raised to the input size, so multiple is at least 1.
    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    b_2 output = new b_2(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
        if (input.h(inputX, inputY)) {
          output.e(outputX, outputY, multiple, multiple);
        }
      }
    }

    return output;
  }

  @Override
  public b_2 a(String contents, n5.a_2 format, int width, int height, Map<n5.c_2,?> hints) {
    Charset charset = null;
    // Defaults when no hint is given are a null charset, 33 percent error correction and 0 layers.
    // Hint values are read through toString, so a non-numeric value makes parseInt throw
    // NumberFormatException.
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(n5.c_2.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(n5.c_2.CHARACTER_SET).toString());
      }
      if (hints.containsKey(n5.c_2.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(n5.c_2.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(n5.c_2.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(n5.c_2.AZTEC_LAYERS).toString());
      }
    }
    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }

}
