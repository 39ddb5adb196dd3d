/*
 * An auto-growing sequence of bits packed into int words, with the fill level tracked separately
 * in size. Bits are appended one at a time, as the low bits of an int, or as a whole second array,
 * and each append grows the word array when needed. The stored bits can be read back one by one,
 * packed into bytes, XORed with an array of equal size, or shown as text. Bit i is kept in word
 * i/32 at position i%32, and every reader uses that same layout.
 */
package app.bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    public static final int[] EMPTY_WORDS = new int[0];

    /**
     * Bit i is stored in words[i / 32] at position i & 31. Because growth over-allocates, the
     * array can hold more words than size needs, and the spare words stay zero.
     */
    public int[] words;
    public int size;

    public BitArray() {
        this.size = 0;
        this.words = EMPTY_WORDS;
    }

    public BitArray(final int[] words, final int size) {
        this.words = words;
        this.size = size;
    }

    /**
     * Grows to about a third more bits than asked. For example, asking for 40 bits with one word
     * gives ceil(40 / 0.75) = 54 bits, and newWordArray turns that into (54 + 31) / 32 = 2 words.
     * The old words are copied across, and the new tail starts at zero.
     */
    private void ensureCapacity(final int size) {
        if (size > words.length * 32) {
            final int[] newArray = newWordArray((int) Math.ceil(size / 0.75f));

            System.arraycopy(words, 0, newArray, 0, words.length);

            this.words = newArray;
        }
    }

    /**
     * Copies the numBits low bits of value, highest first. So value 0b101 with numBits 3 on an
     * empty array sets bits 0 and 2, and words[0] becomes 5. Only set bits are ORed in, so this
     * relies on the words past size already being zero.
     */
    public void appendBits(final int value, final int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        int nextSize = size;
        ensureCapacity(nextSize + numBits);
        for (int numBitsLeft = numBits - 1; numBitsLeft >= 0; numBitsLeft--) {
            if ((value & (1 << numBitsLeft)) != 0) {
                words[nextSize / 32] |= 1 << (nextSize & 0x1F);
            }
            nextSize++;
        }
        size = nextSize;
    }

    public void appendBitArray(final BitArray other) {
        final int otherSize = other.size;
        ensureCapacity(size + otherSize);
        for (int i = 0; i < otherSize; i++) {
            appendBit(other.getBit(i));
        }
    }

    public void appendBit(final boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            words[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    public void xor(final BitArray other) {
        if (this.size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }
        for (int i = 0; i < (size + 31) / 32; i++) {
            // The last int could be incomplete (i.e. not have 32 bits in
            // it) but there is no problem since 0 XOR 0 == 0.
            words[i] ^= other.words[i];
        }
    }

    @Override
    public BitArray clone() {
        return new BitArray(words.clone(), size);
    }

    public int getByteSize() {
        return (size + 7) / 8;
    }

    /**
     * Packs 8 consecutive bits into each byte, the first bit read becoming the byte's top bit. No
     * bounds check is done against size, and bitOffset advances by 8 for each byte.
     */
    public void getBytes(int bitOffset, byte[] array, int offset, final int numBytes) {
        for (int n = 0; n < numBytes; n++) {
            int value = 0;
            int num = 0;
            while (num < 8) {
                if (getBit(bitOffset)) {
                    value |= 1 << (7 - num);
                }
                num++;
                bitOffset++;
            }
            array[offset + n] = (byte) value;
        }
    }

    @Override
    public String toString() {
        // One character per bit plus a leading space before each group of 8, so the text starts
        // with a space whenever size is above zero.
        final StringBuilder result = new StringBuilder(size + size / 8 + 1);
        for (int i = 0; i < size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }

    public static int[] newWordArray(final int size) {
        return new int[(size + 31) / 32];
    }

    public boolean getBit(final int i) {
        return (words[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    public int getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        final BitArray other = (BitArray)o;
        return size == other.size && Arrays.equals(words, other.words);
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(words);
    }
}
