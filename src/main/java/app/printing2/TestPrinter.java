/*
 * Sends printer test output through a PrintBackend in one of three modes. printTest checks
 * permission when the backend supports it, opens the connection, runs the chosen mode and closes
 * the connection in finally; any exception makes the result false. Text goes through print, while
 * named format commands become bytes through EscPosFormatCodes and are written raw. Several tests
 * close and reopen the connection mid-page and pause between steps.
 */
package app.printing2;

import android.content.Context;

import app.ui2.Logger2;
import ui.UiThread;


import com.bratatix.winex_pda3.R;

import util.EscPosCommands;
import util.ThreadUtils;

import escpos.backend.PrintBackend;

import usb.SerialOutputStream;

import bluetooth.BluetoothBackend;

import tcp.TcpBackend;

import permission.PermissionAwarePrinter;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class TestPrinter {
    Context context;
    PrintBackend printer;
    /**
     * Character code table number sent with ESC t by printInitCommands when the printer type
     * requires it; the byte cast keeps only its low 8 bits.
     */
    int charsetIndex;

    public TestPrinter(Context context, PrintBackend printer, int charsetIndex) {
        this.context = context;
        this.printer = printer;
        this.charsetIndex = charsetIndex;
    }

    /**
     * Flushes, then pauses 100 ms before the next block.
     */
    private void flushAndWait() {
        printer.flush();
        ThreadUtils.sleep(100L);
    }

    /**
     * An interrupt becomes a RuntimeException, which printTest catches and reports as a failure.
     */
    private void sleep(long timeMillis) {
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints one line such as "1/3: 1x1 -> 1x2 -> 2x1 -> 2x2", sending each command's bytes just
     * before its name so every name prints in the format it names; the reset at the end returns
     * later lines to 1x1.
     */
    private void printNumberedList(int step, int total, List<String> commands) {
        printer.print("" + step + "/" + total + ": ");
        for (int i = 0; i < commands.size(); i++) {
            String commandName = commands.get(i);
            if (i > 0) {
                printer.print(" -> ");
            }
            sendCommand(commandName);
            printer.print(commandName);
        }
        printer.print("\n");
        printInitCommands();
    }

    private void printCharsetIndexTest() {
        printLine("***** " + getString(R.string.test_page_title) + " *****");
        printLine("");
        printLine(getString(R.string.charset_index_instructions));
        printLine("");
        // The instructions are flushed, and the connection is reopened after a one-second pause
        // before the sweep.
        flush();
        printer.close();
        sleep(1000);
        printer.open();
        // Sweeps character tables 0 to 30, one line each: reset, ESC t with the index, then the
        // index and the same accented sample with a euro sign. The connection is closed and
        // reopened after every line.
        for (int i = 0; i <= 30; i++) {
            sendCommand("INICIALIZAR");
            flushAndWait();
            // select character set by index
            {
                byte[] command = EscPosCommands.build(0x1b, 0x74, i);
                printer.write(command);
            }
            flushAndWait();
            printLine(i + ": \u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d3\u00f3\u00da\u00fa\u00d1\u00f1\u20ac");
            flushAndWait();
            printer.close();
            printer.open();
        }
        printer.close();
        printer.open();
        // Blank lines feed paper before the CADENACORTE command is sent.
        printLine("");
        printLine("");
        printLine("");
        printLine("");
        printLine("");
        sendCommand("CADENACORTE");
    }

    private void printNormalTestPage() {
        // dump printer details diagnostic information
        printInitCommands();
        printLine("***** " + getString(R.string.test_page_title) + " *****");
        printLine("");
        printLine(getString(R.string.info_label) + ": " + UiThread.getAppVersion());
        printLine(getString(R.string.printer_type_label) + ": " + getString(printer.getType().getLabelResId()));
        printLine("");
        flushAndWait();

        // print a framed blank area
        printLine(getString(R.string.blank_area_label) + ":");
        printLine("*************************");
        printLine("");
        printLine("");
        printLine("");
        printLine("*************************");
        printLine("");
        flushAndWait();

        // Logo printing
        printLine(getString(R.string.logo_label) + ":");
        sendCommand("IMPRIMIRLOGO");
        printLine("");
        flushAndWait();

        // print Size Tags
        printInitCommands();
        printLine("");
        printLine(getString(R.string.format_codes_label) + ":");
        // Each tag's command is sent before its name is printed, so each line shows the format it
        // names.
        for (String sizeTag : EscPosFormatCodes.SIZE_TAGS) {
            sendCommand(sizeTag);
            printLine(sizeTag);
        }
        flushAndWait();

        // print tests of format code combinations
        printInitCommands();
        printLine("");
        printLine(getString(R.string.format_combinations_label) + ":");
        printNumberedList(1, 3, Arrays.asList("1x1", "1x2", "2x1", "2x2"));
        printNumberedList(2, 3, Arrays.asList("b1x1", "b1x2", "b2x1", "b2x2"));
        printList(3, 3, EscPosFormatCodes.SIZE_TAGS);
        flushAndWait();

        // print tests of alignment
        printInitCommands();
        printLine("");
        printLine(getString(R.string.alignment_label) + ":");
        sendCommand("ALINEACIONIZQUIERDA");
        printLine(getString(R.string.align_left));
        sendCommand("ALINEACIONCENTRO");
        printLine(getString(R.string.align_center));
        sendCommand("ALINEACIONDERECHA");
        printLine(getString(R.string.align_right));

        // character set test
        printInitCommands();
        printLine("");
        printLine(getString(R.string.special_chars_label) + ":");
        printLine(String.format("%25s", context.getString(R.string.letter_a)) + ": \u00c1\u00e1");
        printLine(String.format("%25s", context.getString(R.string.letter_e)) + ": \u00c9\u00e9");
        printLine(String.format("%25s", context.getString(R.string.letter_i)) + ": \u00cd\u00ed");
        printLine(String.format("%25s", context.getString(R.string.letter_o)) + ": \u00d3\u00f3");
        printLine(String.format("%25s", context.getString(R.string.letter_u)) + ": \u00da\u00fa");
        printLine(String.format("%25s", context.getString(R.string.letter_enye)) + ": \u00d1\u00f1");
        printLine(String.format("%25s", context.getString(R.string.euro_sign)) + ": \u20ac");
        flushAndWait();

        // The buffer test runs only for Bluetooth, TCP and serial backends.
        if (
            (printer instanceof BluetoothBackend)
                || (printer instanceof TcpBackend)
                || (printer instanceof SerialOutputStream)
        ) {
            printInitCommands();
            printLine("");
            printLine(getString(R.string.buffer_test_label) + ":");

            printer.close();
            sleep(1000);
            // Nine lines, each on a fresh connection. A line repeats its own two-digit number ten
            // times separated by "-", and before each "-" writes a block of repeated 1x1 command
            // bytes. If the command encodes to nothing, the connection is closed and the test
            // stops.
            for (int lineNumber = 0; lineNumber < 9; lineNumber++) {
                printer.open();
                String command = "1x1";
                byte[] encodedCommand = encode(command);
                if (encodedCommand == null || encodedCommand.length == 0) {
                    printer.close();
                    break;
                }
                int encodedCommandLength = encodedCommand.length;
                double rightMargin = 300;
                // The cast applies to the ceil before the division, so this is integer division: a
                // 3-byte command repeats 100 times, giving 300 bytes per gap and 2700 per line,
                // and a 7-byte one repeats 42 times.
                int count = (int) Math.ceil(rightMargin) / encodedCommandLength;
                String label = String.format(Locale.US, "%02d", lineNumber + 1);
                for (int j = 0; j < 10; j++) {
                    if (j > 0) {
                        ByteBuffer buffer = ByteBuffer.allocate(encodedCommandLength * count);
                        for (int k = 0; k < count; k++) {
                            buffer.put(encodedCommand);
                        }
                        printer.write(buffer.array());
                        printer.print("-");
                    }
                    printer.print(label);
                }
                printer.print("\n");
                printer.close();
            }
            // Pause, then reopen so the remaining sections have an open connection.
            sleep(1000);
            printer.open();
        }


        printLine("");
        printLine(getString(R.string.column_ruler_label) + ":");
        printLine("12345678901234567890123456789012345678901234567890");
        // print test of lines
        printLine(getString(R.string.lines_label) + ":");
        // Nine lines of 30 digits each, from all 9s down to all 1s.
        for (int i = 9; i >= 1; i--) {
            printLine(StringUtils.repeat(i + "", 30));
        }
        // CADENACORTE is sent before and after ten blank lines.
        sendCommand("CADENACORTE");
        for (int i = 0; i < 10; i++) {
            printLine("");
        }
        sendCommand("CADENACORTE");
    }

    /**
     * Resets the printer, selects the configured character table for types that need it and sets
     * the 1x1 format; it runs before each section so earlier format commands do not carry over.
     */
    private void printInitCommands() {
        sendCommand("INICIALIZAR");
        if (printer.getType().getRequiresCharsetIndexSetting()) {
            // charset index
            byte[] selectCharset = new byte[]{0x1b, 0x74, (byte) charsetIndex};
            printer.write(selectCharset);
        }
        sendCommand("1x1");
    }
    /**
     * Manda documento de prueba a la impresora
     */

    public boolean printTest(TestMode testMode) {
        boolean result = true;
        try {
            // A backend that tracks permissions must already hold one; otherwise nothing is opened
            // and the test returns false at once.
            if (printer instanceof PermissionAwarePrinter) {
                if (!((PermissionAwarePrinter) printer).hasPermission(null)) {
                    Logger2.error("No tiene permisos en prueba de impresion");
                    Logger2.warn("No tiene permisos en prueba de impresion");
                    return false;
                }
            }
            printer.open();
            if (testMode == TestMode.NORMAL) {
                printNormalTestPage();
            } else if (testMode == TestMode.FIND_CHARSET_INDEX) {
                printCharsetIndexTest();
            } else if (testMode == TestMode.SELF_TEST) {
                printSelfTestCommand();
            }
            // Flush and close run here on success, and close runs again in finally, so close is
            // reached whether the test succeeds or fails.
            printer.flush();
            printer.close();
        } catch (Exception e) {
            result = false;
            Logger2.error(getString(R.string.print_test_error) + ": " + e.getMessage());
            Logger2.error("Error imprimiendo en prueba de impresion", e);
        } finally {
            try {
                printer.close();
            } catch (Exception e) {
                Logger2.error(getString(R.string.print_test_error) + ": " + e.getMessage());
                Logger2.error("Error cerrando impresora en prueba de impresion", e);
            }
        }
        return result;
    }

    private void flush() {
        printer.flush();
    }

    private byte[] encode(String specificCommand) {
        // Looks up the byte sequence for a named format command.
        return EscPosFormatCodes.getCommand(specificCommand);
    }

    private void printLine(String s) {
        printer.print(s + "\n");
    }

    private void printList(int step, int total, String[] commands) {
        printNumberedList(step, total, Arrays.asList(commands));
    }

    private void printSelfTestCommand() {
        // GS ( A with a two-byte parameter block, the ESC/POS execute-test-print command, which
        // makes the printer print its own self-test page.
        byte[] selfTest = EscPosCommands.build(0x1d, '(', 'A', 0x02, 0, 0, 0x02);
        printer.write(selfTest);
    }

    private String getString(int id) {
        return context.getString(id);
    }

    private void sendCommand(String commandName) {
        // Writes the command bytes as they are; nothing is printed as text.
        printer.write(encode(commandName));
    }
}
