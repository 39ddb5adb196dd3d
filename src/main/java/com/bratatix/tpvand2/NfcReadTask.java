/*
 * Reads an NFC tag off the main thread and passes a text result to a callback. doInBackground
 * takes the tag, a StringCallback and a suffix object in params 0 to 2. It returns the first
 * well-known text record joined to the suffix with a pipe, and onPostExecute passes on any
 * non-empty result.
 */
package com.bratatix.tpvand2;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class NfcReadTask extends AsyncTask<Object, Void, String> {
    private StringCallback callback;

    private String readTextRecord(NdefRecord ndefRecord) throws UnsupportedEncodingException {
        byte[] payload = ndefRecord.getPayload();
        // Status byte: the high bit selects the encoding, the low bits give the language code length
        String encoding = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";
        int languageCodeLength = payload[0] & 0x3F;
        // Skips the status byte and the language code. Example: payload length 10, a language code
        // of 2 bytes gives offset 3 and 7 decoded bytes.
        return new String(payload, languageCodeLength + 1, (payload.length - languageCodeLength) - 1, encoding);
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        // Params must arrive in the order Tag, StringCallback, suffix, because each is cast or
        // read by position.
        Tag tag = (Tag) params[0];
        this.callback = (StringCallback) params[1];
        Ndef ndef = Ndef.get(tag);
        // A tag without NDEF support returns only the suffix text, so the callback can still fire.
        if (ndef == null) {
            return params[2].toString();
        }
        NdefMessage cachedNdefMessage = ndef.getCachedNdefMessage();
        // With no cached message, a marker text followed by the suffix is returned, with no pipe
        // between them.
        if (cachedNdefMessage == null) {
            return "--NFC VACIO--" + params[2].toString();
        }
        NdefRecord[] records = cachedNdefMessage.getRecords();
        int length = records.length;
        int i = 0;
        while (true) {
            String resultSoFar = result;
            // If no record matches, result is still null, so onPostExecute skips the callback.
            if (i >= length) {
                return resultSoFar;
            }
            NdefRecord ndefRecord = records[i];
            // Only records with TNF 1 (well-known) and type RTD_TEXT are decoded; when a record's
            // encoding fails, it is logged and the loop moves on to the next record.
            if (ndefRecord.getTnf() == (short) 1 && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
                try {
                    return readTextRecord(ndefRecord) + "|" + params[2].toString();
                } catch (UnsupportedEncodingException e) {
                    Log.e("NFC", "Unsupported Encoding", e);
                }
            }
            i++;
            result = resultSoFar;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && !result.isEmpty() && this.callback != null) {
            this.callback.onSelected(result);
        }
    }
}
