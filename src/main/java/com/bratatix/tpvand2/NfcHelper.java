package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Class capable of reading and writing NDEFs.
 */
public class NfcHelper {

    private final static byte[] EMPTY_BYTES = new byte[0];

    private static final String TAG = "NFC";

    private static String toHexString(byte[] buffer) {
        String bufferString = "";

        String[] hexChars = new String[16];
        hexChars[0] = "0";
        hexChars[1] = "1";
        hexChars[2] = "2";
        hexChars[3] = "3";
        hexChars[4] = "4";
        hexChars[5] = "5";
        hexChars[6] = "6";
        hexChars[7] = "7";
        hexChars[8] = "8";
        hexChars[9] = "9";
        hexChars[10] = "";
        hexChars[11] = "";
        hexChars[12] = "";
        hexChars[13] = "";
        hexChars[14] = "";
        hexChars[15] = "";

        for (int i = 0; i < buffer.length; i++) {
            int a = (buffer[i] & 0xFF);
            int high = (a >> 4) & 15;
            int low = (a) & 15;
            bufferString += hexChars[high];
            bufferString += hexChars[low];
        }

        return bufferString;
    }

    /**
     * Check if an intent is what we're expecting.
     *
     * @param intent The intent to check.
     * @return True if it is, false otherwise.
     */
    public static boolean isNfcIntent(Intent intent) {
        if (intent == null)
            return false;

        if (intent.getAction() == null)
            return false;

        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction()))
            return true;

        return false;
    }


    /**
     * Creates a NDEF Text record
     *
     * @param data Message to be stored inside the NFC.
     * @return Created TEXT record
     */
    private static NdefRecord createTextRecord(String data)
            throws UnsupportedEncodingException {

        byte[] textBytes = data.getBytes();
        String languageCode = "";
        byte[] languageBytes = languageCode.getBytes("US-ASCII");
        int languageLength = languageBytes.length;
        int textLength = textBytes.length;
        byte[] payload = new byte[1 + languageLength + textLength];

        // set status byte to see language code
        payload[0] = (byte) languageLength;

        // copy language bytes and text code to payload
        System.arraycopy(languageBytes, 0, payload, 1, languageLength);
        System.arraycopy(textBytes, 0, payload, 1 + languageLength, textLength);

        NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_TEXT, new byte[0], payload);

        return record;
    }

    private static Tag lastTag;

    /**
     * Handles a NFC intent. The available data is handled through the
     * callback.
     *
     * @param intent Containing the tag data.
     * @param cb     The callback to use when data is available.
     */
    public static void handleNfcIntent(Intent intent, StringCallback cb) {
        if (intent == null)
            return;

        String action = intent.getAction();

        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            String type = intent.getType();

            if ("text/plain".equals(type)) {
                Tag t = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                lastTag = t;
                new NfcReadTask().execute(t, cb);
            } else {
                Log.d(TAG, "Wrong mime type: " + type);
            }

        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag t = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            lastTag = t;
            String uid = toHexString(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID));

            String[] techList = t.getTechList();
            String searchedTech = Ndef.class.getName();
            for (String tech : techList) {

                if (searchedTech.equals(tech) || tech.equals(NfcA.class.getName())) {
                    new NfcReadTask().execute(t, cb, uid);
                    break;
                }
            }
        }

    }

    /**
     * Enables the NFC discover with the corresponding activity.
     *
     * @param a       Activity wishing to use NFC.
     * @param adapter The NFC adapter to check.
     */
    public static void enableNfcDispatch(Activity a, NfcAdapter adapter) {
        if (adapter == null)
            return;

        Intent nfcIntent = new Intent(a.getApplicationContext(), a.getClass());
        nfcIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(a.getApplicationContext(), 0, nfcIntent, 0);

        IntentFilter[] mNdefExchangeFilters = new IntentFilter[]{
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)};


        String[][] mTechLists = new String[][]{new String[]{NfcA.class.getName()}};

        try {
            mNdefExchangeFilters[0].addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("Check your mime type.");
        }

        adapter.enableForegroundDispatch(a, pendingIntent,
                mNdefExchangeFilters, mTechLists);
    }

    /**
     * Writes the given text to a NFC.
     *
     * @param text
     * @throws IOException
     * @throws FormatException
     */
    public static void writeText(String text)
            throws IOException, FormatException {

        NdefRecord[] records = {createTextRecord(text)};
        NdefMessage message = new NdefMessage(records);
        // Get an instance of Ndef for the tag.
        Ndef ndef = Ndef.get(lastTag);
        // Enable I/O
        ndef.connect();
        // Write the message
        ndef.writeNdefMessage(message);
        // Close the connection
        ndef.close();
    }

    /**
     * Disables a previous enabled NFC.
     *
     * @param a       Activity wishing to stop using NFC.
     * @param adapter The NFC Adapter to check.
     */
    public static void disableNfcDispatch(Activity a, NfcAdapter adapter) {
        if (adapter == null)
            return;

        adapter.disableForegroundDispatch(a);
    }
}
