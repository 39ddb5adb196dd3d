/*
 * Converts between byte arrays and hexadecimal strings. serializeObject uses these conversions to
 * carry Java-serialized objects as hex text, and deserializeObject reverses the process.
 * reformAllTrackData packs three track strings into one length-prefixed buffer. To add each
 * string's zero terminator, it passes the string through private helpers that encode it as
 * upper-case hex and then decode it back to bytes.
 */
package com.ralbevio.cm5.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Formatter;

public class SerializationUtils {

    private final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Produces upper-case hex with no separators. Masking before shifting keeps negative bytes
     * correct, so -1 gives "FF". Null or empty input returns "".
     */
    private static String byteArray2HexStringraw(final byte[] b) {
        if (b == null || b.length == 0)
            return "";
        char[] chars = new char[2 * b.length];
        int index = -1;
        for (byte ch : b) {
            int digit = ch;
            chars[2 * ++index] = hexDigits[(digit & 0xF0) >> 4];
            chars[2 * index + 1] = hexDigits[digit & 0xF];
        }
        return new String(chars);
    }

    /**
     * Produces lower-case hex with two digits per byte. A negative byte prints as its unsigned
     * value, so -1 becomes "ff".
     */
    public static String byteArrayToHexString(byte[] b) {
        Formatter formatter = new Formatter();
        for (byte bb : b)
            formatter.format("%02x", bb);
        return formatter.toString();
    }

    public static String byteToHexString(byte b) {
        Formatter formatter = new Formatter();
        formatter.format("%02x", b);
        return formatter.toString();
    }

    /**
     * Accepts either hex case. The bytes must be an ObjectOutputStream stream such as
     * serializeObject produces, and the class they name must be loadable, or
     * ClassNotFoundException is thrown.
     */
    public static Object deserializeObject(final String s) throws IOException, ClassNotFoundException {
        final InputStream in = new ByteArrayInputStream(hexStringToByteArray(s));
        final ObjectInputStream oin = new ObjectInputStream(in);
        return oin.readObject();
    }

    // The string's bytes followed by a zero terminator
    private static byte[] formatTrackData(String data) {
        // A null track yields the single byte 0, which matches the length of 1 that
        // reformAllTrackData counts for null.
        byte[] ret = null;
        if (data != null) {
            data = SerializationUtils.byteArray2HexStringraw(data.getBytes()) + "00";
            ret = hexString2ByteArray(data);
        } else
            ret = hexString2ByteArray("00");
        return ret;
    }

    /**
     * Subtracts character codes to map 0-9, a-f and A-F to 0 through 15. Every other character
     * gives -1, which callers treat as invalid.
     */
    private static byte hexChar2Byte(char c) {
        byte ret = 0;
        if ((c >= 48) && (c <= 57)) {
            ret = (byte) (c - 48);
        } else if ((c >= 97) && (c <= 102)) {
            ret = (byte) (c - 97 + 10);
        } else if ((c >= 65) && (c <= 70)) {
            ret = (byte) (c - 65 + 10);
        } else
            ret = -1;
        return ret;
    }

    /**
     * An odd-length string is padded with a trailing 0, so "ABC" decodes as AB C0. Null input,
     * empty input or any invalid digit returns null.
     */
    private static byte[] hexString2ByteArray(String hexString) {
        byte[] ret = null;
        if ((hexString != null) && (!hexString.equals(""))) {
            if (hexString.length() % 2 != 0)
                hexString += "0";

            ret = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                byte highDit = hexChar2Byte(hexString.charAt(2 * i));
                byte lowDit = hexChar2Byte(hexString.charAt(2 * i + 1));
                if ((highDit < 0) || (lowDit < 0))
                    return null;
                ret[i] = (byte) ((highDit << 4) + lowDit);
            }
        }
        return ret;
    }

    public static byte hexStringToByte(final String hex) {
        return (byte) ((Character.digit(hex.charAt(0), 16) << 4) + Character.digit(hex.charAt(1), 16));
    }

    /**
     * The length must be even; an odd length throws StringIndexOutOfBoundsException when the loop
     * reads the last pair.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The layout is three single-byte lengths followed by each track's bytes and its zero
     * terminator. Each length includes the terminator. For the tracks "AB", null and "XYZ", the
     * buffer is 3+3+1+4 = 11 bytes and starts 03 01 04. Only the low byte of each length is
     * stored, so a length above 255 wraps.
     */
    public static byte[] reformAllTrackData(String track1Data, String track2Data, String track3Data) {
        int lenOfTrack1 = (track1Data == null) ? 1 : track1Data.length() + 1;
        int lenOfTrack2 = (track2Data == null) ? 1 : track2Data.length() + 1;
        int lenOfTrack3 = (track3Data == null) ? 1 : track3Data.length() + 1;
        byte[] b = new byte[lenOfTrack1 + lenOfTrack2 + lenOfTrack3 + 3];
        System.arraycopy(short2ByteArrayHigh((short) lenOfTrack1), 1, b, 0, 1);
        System.arraycopy(short2ByteArrayHigh((short) lenOfTrack2), 1, b, 1, 1);
        System.arraycopy(short2ByteArrayHigh((short) lenOfTrack3), 1, b, 2, 1);
        System.arraycopy(formatTrackData(track1Data), 0, b, 3, lenOfTrack1);
        System.arraycopy(formatTrackData(track2Data), 0, b, 3 + lenOfTrack1, lenOfTrack2);
        System.arraycopy(formatTrackData(track3Data), 0, b, 3 + lenOfTrack1 + lenOfTrack2, lenOfTrack3);
        return b;
    }

    public static String serializeObject(final Object o) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final ObjectOutputStream oos = new ObjectOutputStream(baos);
        // Flushing before toByteArray makes sure the bytes still held in the object stream's
        // buffer reach baos.
        oos.writeObject(o);
        oos.flush();
        return byteArrayToHexString(baos.toByteArray());
    }

    /**
     * Splits a short into a high byte (s / 256) and a low byte, so 300 gives 01 2C.
     */
    private static byte[] short2ByteArrayHigh(short s) {
        byte[] b = new byte[2];
        b[0] = (byte) (s / 256);
        b[1] = (byte) (s & 0xFF);
        return b;
    }
}
