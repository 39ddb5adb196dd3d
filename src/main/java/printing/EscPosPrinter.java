/*
 * Buffers ESC/POS output in memory and sends it over a serial port in bursts. Each flush opens the
 * port, sends the buffered bytes between two fixed framing commands and closes the port again. The
 * selected code page is tracked so that print emits a page command only on a change, while page
 * commands arriving through write are dropped.
 */
package printing;

import android.content.Context;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import util.EscPosCommands;

import escpos.backend.BackendUtils;
import escpos.backend.CodePageProvider;
import escpos.backend.PrintBackend;

import java.io.ByteArrayOutputStream;

import serial.BaudRate;
import serial.SerialConfig;
import serial.SerialConnection;

import charset.CodePageEncoder;
import charset.TextEncoder;

public class EscPosPrinter
    implements PrintBackend
{
    
    boolean opened;
    SerialConnection port;
    /**
     * Set to -1 when no page is known, which forces the next print to send a page command.
     */
    int codePage;
    TextEncoder encoder;
    ByteArrayOutputStream buffer;
    
    public EscPosPrinter(Context context, CodePageProvider listener) {
        SerialConfig config = new SerialConfig();
        config.setPort("/dev/ttyMT0");
        config.setFlowControl(false);
        config.setBaudRate(BaudRate.BAUD_RATE_230400);
        
        port = new SerialConnection(config);
        encoder = new CodePageEncoder();
        buffer = new ByteArrayOutputStream();
    }

    @Override
    public void open() {
        this.opened = true;
        // Resetting here makes the first print after open send the code page again.
        this.codePage = -1;
    }
    
    @Override
    public void flush() {
        // Nothing is sent while closed or with an empty buffer, so repeated flushes cause no port
        // traffic.
        if (!opened) return;
        if (buffer.size() == 0) return;
        
        port.open();
        port.sendCommand(0x1e, 0x03, 0x01, 0xbf, 0xd8, 0xd6, 0xc6);
        
        byte[] data = buffer.toByteArray();
        port.write(data);
        // Cleared after sending so the same bytes are not sent again on the next flush.
        buffer.reset();
        
        port.sendCommand(0x1e, 0x03, 0x00, 0xbf, 0xd8, 0xd6, 0xc6);
        
        port.close();
    }
    
    @Override
    public void close() {
        if (!opened) return;

        // Pending bytes go out before opened is cleared, because flush does nothing once closed.
        flush();
        this.opened = false;
    }

    public void writeInts(int... ints) {
        byte[] data = EscPosCommands.build(ints);
        write(data);
    }
    
    @Override
    public int read (byte[] data) {
        return BackendUtils.read(this, data);
    }
    
    @Override
    public int read(byte[] data, int offset, int len) {
        return BackendUtils.read(this, data, offset, len);
    }
    
    @Override
    public void write(byte[] data) {
        if (!opened) return;
        
        // ESC t (select code page) commands are swallowed
        if ((data.length == 3) && (data[0] == 0x1b) &&
            (data[1] == 0x74)) {
            return;
        }
        
        // ESC @ (initialize printer) resets the current code page
        if ((data.length == 2) && (data[0] == 0x1b) &&
            (data[1] == 0x40)) {
            this.codePage = -1;
        }
        
        try {
            buffer.write(data);
        } catch (Exception ex) {
            throw new RuntimeException("write() failed: " + ex.toString(), ex);
        }
    }
    
    @Override
    public void print(String str) {
        if (str.length() > 0) {
            // Every non-empty string is printed under page 2; setCodePage returns at once if that
            // page is already selected.
            setCodePage(2);
            write(encoder.encode(str));            
        }        
    }
    
    @Override
    public EscPosBackendType getType() {
        return EscPosBackendType.ZKC_PC5501;
    }
    
    private void setCodePage(int page) {
        if (page == codePage) {
            return;
        }
        // Text already buffered goes out first, under the page it was written for.
        flush();
        byte[] cmd = EscPosCommands.build(0x1b, 0x74, page);
        // Written to the buffer directly, because write would drop this page command.
        if (opened) buffer.write(cmd, 0, cmd.length);
        this.codePage = page;
        // The page command goes out as its own burst and is followed by a 50 ms pause before any
        // further text.
        flush();
        pause(50);
    }

    private void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            // Interruption is turned into an unchecked exception, as the backend methods that
            // reach here declare no checked exceptions.
            throw new RuntimeException(ex);
        }
    }
}
