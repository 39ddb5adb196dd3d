/*
 * Checks the contents, format and size, and takes the error correction level and margin from the
 * hints. It lets d_2.h encode the contents and hands the result to renderMatrix. renderMatrix
 * throws IllegalStateException when the code holds no matrix.
 */
package qrcode2;

import java.util.Map;

import n5.c_2;
import n5.h_2;
import n5.i_2;

import r5.d_2;
import r5.m_2;

import app.bits.b_2;

public final class QrCodeWriter implements h_2 {

    // Scales the code's matrix up to the requested size, centred, keeping a quiet zone of margin modules.
    public static b_2 renderMatrix(m_2 code, int width, int height, int margin) {
        r5.b_2 matrix = code.g();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = matrix.g();
        int matrixHeight = matrix.f();
        // The output is never smaller than the matrix plus a margin on each side, so a requested
        // width of 0 still yields matrixWidth + 2 * margin.
        int outputWidth = Math.max(width, matrixWidth + 2 * margin);
        int outputHeight = Math.max(height, matrixHeight + 2 * margin);

        // The factor is the smaller whole fit of the two axes. For a 21x21 matrix, margin 4 and a
        // 200x200 request, 200 / 29 gives 6 and leftPadding is (200 - 126) / 2 = 37. The margin
        // limits the factor, and the leftover space is split evenly.
        int multiple = Math.min(outputWidth / (matrixWidth + 2 * margin), outputHeight / (matrixHeight + 2 * margin));
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        b_2 output = new b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                if (matrix.a(inputX, inputY) == 1) {
                    output.e(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public b_2 a(String contents, n5.a_2 format, int width, int height, Map<c_2, ?> hints) throws i_2 {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != n5.a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        }

        // Without hints the level is L and the margin is 4. Hint values are read through toString,
        // so a bad level name or a non-numeric margin throws.
        q5.a_2 errorCorrectionLevel = q5.a_2.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(c_2.ERROR_CORRECTION)) {
                errorCorrectionLevel = q5.a_2.valueOf(hints.get(c_2.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(c_2.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(c_2.MARGIN).toString());
            }
        }

        m_2 code = d_2.h(contents, errorCorrectionLevel, hints);
        return renderMatrix(code, width, height, quietZone);
    }
}
