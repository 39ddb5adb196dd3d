/*
 * Lets the user pick a black-and-white BMP, preview it and send it to the main printer over a
 * serial port. onCreate wires the browse, send and back buttons and a memory-slot radio group to
 * listeners. A picked file comes back through onActivityResult, which records filePath and shows
 * the decoded image. sendLogoToPrinter then reads filePath, or a default file when it is empty,
 * packs the pixels into a byte command and writes it to the port.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import android_serialport_api.SerialPort;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.IOException;

import jp.co.casio.caios.framework.device.lineprintertools.LinePrinterDeviceBase;

public class subirlogo extends Activity {

    private Button browseButton;
    private Button sendButton;
    private Button backButton;
    private TextView infoText;
    private RadioGroup bitmapRadio;
    /**
     * selectedBitmap holds the previewed image; the five slot bitmaps all start as the blank
     * drawable in onCreate.
     */
    Bitmap selectedBitmap;
    Bitmap bitmapSlot1;
    Bitmap bitmapSlot2;
    Bitmap bitmapSlot3;
    Bitmap bitmapSlot4;
    Bitmap bitmapSlot5;

    ImageView imageView;

    // The file path for the selected image
    String filePath = "";
    LinePrinterDeviceBase printerDevice;

    /**
     * Does something only when mainPrinterType is 2; for any other type it returns without
     * sending. It opens a serial port at mainPrinterIp with mainPrinterSpeed baud, sends the
     * raster and closes the port. IOException and InterruptedException are logged or printed and
     * swallowed, so the caller gets no failure signal.
     */
    final void sendLogoToPrinter(String logoPath) {
        int api = Build.VERSION.SDK_INT;
        java.io.OutputStream fos;

        Logger2.log("pasa 1", 0);

        if (AppParamDefinitions.mainPrinterType.getValue().equals("2")) {
            Logger2.log("pasa 2", 0);
            try {
                int velocidadImpresora;
                String mainPrinterIP;
                velocidadImpresora = Integer.parseInt(AppParamDefinitions.mainPrinterSpeed.getValue());
                mainPrinterIP = AppParamDefinitions.mainPrinterIp.getValue();
                // On WTA902 devices the value INTERNA stands for /dev/ttySAC1, and that port
                // always runs at 38400 baud whatever speed is configured.
                if (pendientes.deviceModel.contains("WTA902")) {
                    if (AppUtils.nullToEmpty(mainPrinterIP).equals("INTERNA")) {
                        mainPrinterIP = "/dev/ttySAC1";
                    }
                    if (AppUtils.nullToEmpty(mainPrinterIP).equals("/dev/ttySAC1")) {
                        velocidadImpresora = 38400;
                    }
                }
                Logger2.log("API: " + api, 0);
                Logger2.log("DATOS: " + mainPrinterIP, 0);
                Logger2.log("DATOS: " + velocidadImpresora, 0);
                SerialPort serialPort = new SerialPort(new File(mainPrinterIP), velocidadImpresora, 0);
                fos = serialPort.getOutputStream();


                // With no file picked, LOGO.bmp at the root of external storage is used.
                if (AppUtils.nullToEmpty(filePath).equals("")) {
                    filePath = Environment.getExternalStorageDirectory() + "/LOGO.bmp";
                }
                java.io.File file = new java.io.File(filePath);
                String path = filePath;

                if (file.exists()) {
                    Logger2.log("pasa 3", 0);

                    Bitmap bit;

                    BitmapFactory.Options option = new BitmapFactory.Options();

                    // This first decode only fills option with the image size and loads no pixels;
                    // the full bitmap is decoded from the stream afterwards.
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, option);
                    int mWidth = option.outWidth;
                    int mHeight = option.outHeight;
                    // The height is split into rows of 8 pixels, rounded up: 168 gives (168 + 7) /
                    // 8 = 21, and 170 gives 22, with the last row padded by zero bits.
                    int filas = (mHeight + 7) / 8;

                    java.io.FileInputStream is = new java.io.FileInputStream(file);
                    bit = BitmapFactory.decodeStream(is);

                    // Seven header bytes plus one byte for each column in each row, so a 64 x 64
                    // image needs 7 + 8 * 64 = 519 bytes.
                    int arrlenght = 7 + (filas*mWidth);

                    byte[] b = new byte[arrlenght];

                    // Three fixed command bytes, followed by width and height in units of 8 dots,
                    // each split into a low and a high byte; a width of 576 gives 72 and 0.
                    b[0] = 0x1c;
                    b[1] = 0x71;
                    b[2] = 1;
                    b[3] = (byte) (((mWidth / 8) % 256));        /* nL: 8-bit dots number */
                    b[4] = (byte) (((mWidth / 8) / 256));        /* nH: 8-bit dots number */
                    b[5] = (byte) (((mHeight / 8) % 256));        /* nL: 8-bit lines number */
                    b[6] = (byte) (((mHeight / 8) / 256));        /* nH: 8-bit lines number */

                    // Each column is packed in bytes of 8 vertical pixels, top pixel in the high bit
                    for (int x = 0; x < mWidth; x++) {
                        for (int y = 0; y < filas; y++) {
                            for (int k = 0; k < 8; k++) {
                                if ((y * 8 + k) < mHeight) {
                                    if (bit.getPixel(x, y * 8 + k) == Color.BLACK) {
                                        // Bit k counts from the top of the row, so k = 0 adds 0x80
                                        // and k = 7 adds 0x01. The index 7 + x * filas + y keeps
                                        // each column's bytes together. Only pixels exactly equal
                                        // to opaque black are set, and each bit is added at most
                                        // once, so the sum works like a bitwise OR.
                                        b[y + (x * filas) + 7] += 0x80 >> k;
                                    }
                                }
                            }
                        }
                    }

                    is.close();

                    // A large raster only produces a log warning and is still sent; a 192 x 192
                    // image gives 7 + 24 * 192 = 4615 bytes.
                    if (arrlenght > 3500) {
                        Logger2.log("Puede que el tamaño de la imagen sea excesivo", 0);
                    }



                    fos.write(b);

                    // Three pauses of 1200 ms, two before the flush and one after, block the
                    // calling thread for about 3.6 s before the port is closed.
                    Thread.sleep(1200);

                    Thread.sleep(1200);


                    fos.flush();
                    Thread.sleep(1200);

                } else {
                    // A missing file is only logged, and the port is still closed below.
                    Logger2.log("LA IMAGEN " + filePath + " NO EXISTE", 0);
                }

                serialPort.close();

            } catch (java.io.IOException e) {
                Logger2.error("ERROR :" + e.toString());
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reacts only to RESULT_OK for request code 12 and takes the path from the file_path extra.
     * filePath changes even when the file does not exist, so a later send logs it as missing. The
     * preview is decoded here, but sendLogoToPrinter reads the file again from filePath. A null
     * intent or any other exception is swallowed and leaves the previous preview in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            if (resultCode == Activity.RESULT_OK
                    && requestCode == 12) {
                filePath = data.getStringExtra("file_path");

                BitmapFactory.Options option = new BitmapFactory.Options();

                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, option);

                java.io.File file = new java.io.File(filePath);
                if (file.exists()) {

                    // Decoding the image
                    java.io.InputStream is;
                    try {
                        is = new java.io.FileInputStream(file);
                        selectedBitmap = BitmapFactory.decodeStream(is);
                        imageView.setImageBitmap(selectedBitmap);
                        is.close();
                    } catch (IOException e) {
                    }

                }
            }
        } catch (Exception e) {
            return;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fsubirlogo);

        browseButton = (Button) findViewById(R.id.browseButton);
        sendButton = (Button) findViewById(R.id.sendButton);
        infoText = (TextView) findViewById(R.id.TextView02);
        backButton = (Button) findViewById(R.id.backButton);
        imageView = (ImageView) findViewById(R.id.imageView);
        bitmapRadio = (RadioGroup) findViewById(R.id.bitmapRadio);
        // The preview and all slot bitmaps start from the blank drawable until a file is picked.
        selectedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.blank);
        bitmapSlot1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.blank);
        bitmapSlot2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.blank);
        bitmapSlot3 = BitmapFactory.decodeResource(getResources(),
                R.drawable.blank);
        bitmapSlot4 = BitmapFactory.decodeResource(getResources(),
                R.drawable.blank);
        bitmapSlot5 = BitmapFactory.decodeResource(getResources(),
                R.drawable.blank);

        // Detects bitmap memory slot selection change
        bitmapRadio.setOnCheckedChangeListener(new SubirLogoCheckListener(this));

        browseButton.setOnClickListener(new LogoPickerClickListener(this));

        sendButton.setOnClickListener(new SubirlogoPrintListener(this));
        backButton.setOnClickListener(v -> finish());
        // printerStatus 99 shows the fixed 576 x 168 size hint; any other value shows the limits
        // of multiples of 8 and at most 192.
        if (Database.printerStatus.equals("99")) {
            infoText
                    .setText("(Debe ser un BMP en blanco y negro con tamaño 576 X 168)");
        } else {
            infoText
                    .setText("(Debe ser un BMP en blanco y negro, y tanto el alto como el ancho deben ser multiplos de 8, máximo alto 192 y máximo ancho 192)");
        }
    }
}
