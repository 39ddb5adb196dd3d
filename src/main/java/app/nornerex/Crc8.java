/*
 * Table-driven 8-bit CRC over byte arrays. The running value is kept between update calls, so data
 * can be fed in pieces.
 */
package app.nornerex;

public class Crc8 {
    /**
     * Shared table built from polynomial 7. The no-argument constructor uses it with an initial
     * value of 0.
     */
    private final static byte[] defaultTable = buildTable(7);
    private final byte initialValue;
    private byte crc;
    private final byte[] table;

    public Crc8() {
        this(defaultTable, 0);
    }

    public Crc8 update(byte[] data, int offset, int length) {
        for (int i = 0; i < length; i++) {
            // Example with the default table: starting from 0, the byte 1 gives table[1] = 7, so
            // getValue returns 7.
            byte valor = (byte) (data[offset + i] ^ crc);
            crc = (byte) (0xFF & table[0xFF & valor]);
        }
        return this;
    }

    public Crc8(byte[] table, int initialValue) {
        this.crc = this.initialValue = (byte) (0xFF & initialValue);
        this.table = table;
    }

    /**
     * Each entry is its index shifted left eight times, XORing in the polynomial whenever a 1
     * leaves the top bit.
     */
    public static byte[] buildTable(int polynomial) {
        byte[] table = new byte[256];
        for (int i = 0; i < table.length; i++) {
            int aux = i;
            for (int j = 0; j < 8; j++) {
                if ((aux & 0x80) != 0) {
                    aux = (0xFF & (aux << 1)) ^ polynomial;
                } else {
                    aux = 0xFF & (aux << 1);
                }
            }
            table[i] = (byte) aux;
        }
        return table;
    }

    public long getValue() {
        return 0xFF & crc;
    }

    public Crc8 updateAll(byte[] data) {
        update(data, 0, data.length);
        return this;
    }
}
