package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

public class QrCodeBuilder extends net.glxn.qrgen.core.AbstractQRCode {

	private ColorConfig colors;
	protected final String text;

	/**
	 * Each builder starts with default black-on-white colors.
	 */
	protected QrCodeBuilder(String text) {
		super();
		this.colors = new ColorConfig();
		this.text = text;
		this.qrWriter = new QRCodeWriter();
	}

	/**
	 * Creates and returns a {@link Bitmap} object using the specified settings
	 * 
	 * @return A generated QR code having the specified settings.
	 * @throws net.glxn.qrgen.core.exception.QRGenerationException
	 *             Thrown when an underlying exception occurs while generating
	 *             the QR code
	 */
	public Bitmap bitmap() {
		try {
			// Only WriterException is wrapped into QRGenerationException. Any other exception from
			// encoding or rendering propagates unchanged.
			return BitmapRenderer.toBitmap(createMatrix(text), colors);
		}
		catch (WriterException e) {
			throw new net.glxn.qrgen.core.exception.QRGenerationException("Failed to create QR image from text due to underlying exception", e);
		}
	}

	/**
	 * Stores width and height in the inherited fields as given. No range check is done
	 * here.
	 */
	public QrCodeBuilder setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/**
	 * Instantiates a new {@link QrCodeBuilder} object with default colors and
	 * hints, and ready to work with the specified <code>text</code>
	 * 
	 * @param text
	 *            The text to encode.
	 * @return {@link QrCodeBuilder} instance ready to work with the specified
	 *         <code>text</code> and default colors and hints
	 */
	public static QrCodeBuilder create(String text) {
		return new QrCodeBuilder(text);
	}

	/**
	 * Sets the foreground and background colors to draw the code using
	 * 
	 * @param foreground
	 *            The color used for set modules
	 * @param background
	 *            The color used for unset modules
	 * @return itself
	 */
	public QrCodeBuilder setColors(int foreground, int background) {
		// Replaces the whole ColorConfig, so foreground and background are always set together.
		this.colors = new ColorConfig(foreground, background);
		return this;
	}

	/**
	 * Sets the underlying error correction level to use when generating the
	 * code
	 * 
	 * @param level
	 *            The error correction level to use when generating the code
	 * @return itself
	 */
	public QrCodeBuilder setErrorCorrection(ErrorCorrectionLevel level) {
		// Shorthand for setHint under EncodeHintType.ERROR_CORRECTION. A later setHint with that
		// key replaces this value.
		return setHint(EncodeHintType.ERROR_CORRECTION, level);
	}

	/**
	 * Sets a hint to use while generating the code
	 * 
	 * @param hint
	 *            The {@link EncodeHintType}
	 * @param value
	 *            The value to set the hint to
	 * @return itself
	 */
	public QrCodeBuilder setHint(EncodeHintType hint, Object value) {
		// The value is not checked against the type the hint expects.
		this.hints.put(hint, value);
		return this;
	}
}
