package util;

/**
 * ESC/POS command bytes written as ints, e.g. build(0x1b, 0x74, 2) selects code page 2.
 */
public final class EscPosCommands {
    private EscPosCommands() {
    }

    public static byte[] build(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
