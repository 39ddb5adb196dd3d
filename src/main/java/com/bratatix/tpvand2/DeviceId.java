/*
 * Derives a numeric device identifier from the platform ANDROID_ID, and on CASIO models from an
 * Ethernet or Wi-Fi MAC. It maps characters to two-digit numbers and divides the result by a fixed
 * constant. One fixed special result is replaced by a random 18-digit value kept in shared
 * preferences. A stored value, read from preferences or from a file on external storage, is then
 * added. When none exists and the activation key matches a literal, a new value is derived, saved
 * to both places and returned instead. The helper methods supply the MACs, the random digits and
 * the file I/O.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.util.Random;

public class DeviceId {

    /**
     * Reads system settings, shared preferences and external storage. On some CASIO models it can
     * sleep for up to ten one-second steps and switch Wi-Fi on and back off, so it may block the
     * calling thread.
     */
    public static String getDeviceId() {

        //SYSTEM VALUES FOR DEVICE ID
        String android_id = Settings.Secure.getString(Tpvand2Application.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // initialize variables
        String modelS=AppUtils.getDeviceModel();

        // readEthernetMac gives null when the eth0 address file cannot be read; the CASIO branch
        // below checks for an empty value to fall back to the Wi-Fi MAC.
        String mac=AppUtils.nullToEmpty(readEthernetMac());
        if (mac==null) {
            mac="08:00:74:52:68:74";
        };

        // The file text may end in a newline, so both colons and newlines are stripped; a standard
        // MAC leaves 12 hex digits.
        mac=mac.replace(":","").replace("\n", "");

        // COMPLETA EL ID HASTA 16 CARACTERES
        if (android_id.length()<16) {
            // Pads a short ID by appending the characters at positions 2, 3 and 4, each only while
            // the ID is under 16. A 14-character ID gains two and reaches 16. The CASIO branches
            // read positions 12 to 15, which needs all 16 characters.
            android_id=android_id+android_id.charAt(2);
        };
        if (android_id.length()<16) {
            android_id=android_id+android_id.charAt(3);
        };
        if (android_id.length()<16) {
            android_id=android_id+android_id.charAt(4);
        };

        String mac2="";

        // MODIFICA EL ID DEL DISPOSITIVO PARA EQUIPOS CASIO
        if (modelS.contains("CASIO")) {
            if (AppUtils.nullToEmpty(mac).equals("")) {

                // EN EL CASIO V-R100 SE MANTIENE EL ID
                if (!modelS.contains("CASIO V-R100")) {
                    // SE OBTIENE EL WIFI
                    if (modelS.contains("500")) {
                        // Wi-Fi is switched on if it is off. f records the original state (1 means
                        // it was on), so the radio can be switched back off afterwards.
                        WifiManager wifiManager = (WifiManager) Tpvand2Application.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        String macAddress3;
                        int f=0;
                        if (wifiManager.isWifiEnabled()) {

                            // EL WIFI ESTA ACTIVO
                            macAddress3 = wifiManager.getConnectionInfo().getMacAddress();
                            f=1;

                        } else {

                            // EL WIFI ESTA DESACTIVADO
                            wifiManager.setWifiEnabled(true);
                            macAddress3 = wifiManager.getConnectionInfo().getMacAddress();
                            f=0;

                        };

                        // ESPERA HASTA 10 SEGUNDOS A QUE HAYA MAC
                        int q=0;
                        // Polls up to ten times, one second apart, and stops once the Wi-Fi MAC is
                        // not null. The ID itself is then built from getWifiMacAddress, not from
                        // macAddress3.
                        for (q=0;q<10; q++) {

                            macAddress3 = wifiManager.getConnectionInfo().getMacAddress();

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e2) {
                                e2.printStackTrace();
                            }

                            if(macAddress3!=null) break;
                        };


                        mac2=getWifiMacAddress().replace(":","").replace("\n", "");
                        // The new ID is the colon-free Wi-Fi MAC followed by the last four of the
                        // 16 padded ANDROID_ID characters, for example 12 MAC digits plus 4
                        // characters.
                        android_id=mac2+android_id.charAt(12)+android_id.charAt(13)+android_id.charAt(14)+android_id.charAt(15);

                        if (f==0) {
                            wifiManager.setWifiEnabled(false);
                        };

                    } else {

                        mac2=getWifiMacAddress().replace(":","").replace("\n", "");
                        android_id=mac2+android_id.charAt(12)+android_id.charAt(13)+android_id.charAt(14)+android_id.charAt(15);

                    };

                };

            } else {
                // SE USA LA MAC SEGUIDA DE LOS ULTIMOS 4 DIGITOS DEL ANDROID_ID
                mac2=mac;
                android_id=mac2+android_id.charAt(12)+android_id.charAt(13)+android_id.charAt(14)+android_id.charAt(15);
            };

        };

        //LETTER BASE
        String[] letter = {"A","B","C","D","E","F","G","H","0","1","2","3","4","5","6","7","8","9"};
        // Parallel tables: the character letter[h] maps to the number numberName[h]. Only A to H
        // and the digits match, so any other character adds nothing.
        String[] numberName = new String[]{"50","17","48","19","25","49","62","11","87","33","40","15","44","66","46","91","82","72"};


        // CONVERT ID TO UPPERCASE
        android_id=android_id.toUpperCase();

        // idNumber joins decimal numbers as text rather than summing them, so its length depends
        // on how many characters matched.
        String idNumber="";
        // "#0" no coincide con ninguna letra
        String msK = "#0";

        // GET ANDROID ID NUMBER ARRAY (POSICIONES PARES)
        for (int i=0; i<16; i = i + 2) {

            // With i=0 msK stays "#0" and matches nothing, so this loop reads the characters at
            // odd indexes 1 to 13. Each match appends its number plus i: a 'B' at index 1 (i=2)
            // appends 17+2=19.
            for (int h=0; h<18; h++) {

                msK = "#0";
                if (i!=0) msK = android_id.substring(i-1, i);

                if (letter[h].equals(msK)) {
                    idNumber=idNumber + (Integer.parseInt(numberName[h]) + i);
                }

            }

        }

        // GET ANDROID ID NUMBER ARRAY (POSICIONES IMPARES)
        for (int i=1; i<15; i = i + 2) {

            // This loop reads the even indexes 0 to 12, so the characters at indexes 14 and 15
            // never take part in the number.
            for (int h=0; h<18; h++) {

                msK = "#0";
                if (i!=0) msK = android_id.substring(i-1, i);

                if (letter[h].equals(msK)) {
                    idNumber=idNumber + (Integer.parseInt(numberName[h]) + i);
                }

            }

        }

        //CONVERT VALUE STRING TO VALUE INTEGER
        BigInteger val0 = new BigInteger(""+idNumber);
        BigInteger val = new BigInteger("911915815121");
        BigInteger val2 = new BigInteger("511915811578");

        // Integer division drops the remainder, and the quotient becomes the ID. An empty idNumber
        // would already have made the BigInteger constructor throw NumberFormatException.
        android_id=val0.divide(val2).toString();


        // ESTE VALOR SE SUSTITUYE POR UN ID ALEATORIO GUARDADO
        if (android_id.equals("99043936938865983")) {
            // The random replacement is generated once and reused on later calls from preferences1
            // under key paso; commit writes it synchronously.
            SharedPreferences sharedPref = Tpvand2Application.getAppContext().getSharedPreferences("preferences1", Context.MODE_PRIVATE);
            android_id=sharedPref.getString("paso", null);

            if (android_id==null) {

                android_id=randomDigits(18);

                SharedPreferences sharedPref2=Tpvand2Application.getAppContext().getSharedPreferences("preferences1",Context.MODE_PRIVATE);

                SharedPreferences.Editor editor2 = sharedPref2.edit();

                editor2.putString("paso", android_id);

                editor2.commit();

            };

        };


        // modelS is reused to hold the stored value, taken from preferences2 key en and then from
        // the first line of the external-storage file. Null from both means nothing is stored.
        SharedPreferences sharedPref3 = Tpvand2Application.getAppContext().getSharedPreferences("preferences2", Context.MODE_PRIVATE);
        modelS=sharedPref3.getString("en", null);
        if (modelS==null) modelS=readFile("cal ");
        if (modelS==null) {
            if (AppUtils.nullToEmpty(AppParamDefinitions.activationKey.getValue()).equals("2222")) {
                // The digit at index 3 of the ID divides the scaled value, and 0 becomes 5. For ID
                // 1234 the digit is 4: 1234/3=411, ×4=1644, ×2=3288, /4=822. Being under 18
                // digits, it gets 4 appended, giving 8224.
                mac=(""+android_id).substring(3, 4);
                if (mac.equals("0")) mac="5";
                mac2=""+new BigInteger(android_id).divide(new BigInteger("3")).multiply(new BigInteger("4")).multiply(new BigInteger("2")).divide(new BigInteger(mac));

                if ((mac2).length()<18) android_id=mac2+mac;
                else android_id=mac2;

                SharedPreferences sharedPref2=Tpvand2Application.getAppContext().getSharedPreferences("preferences2",Context.MODE_PRIVATE);

                SharedPreferences.Editor editor2 = sharedPref2.edit();

                editor2.putString("en", android_id);

                editor2.commit();

                // The value is saved in preferences and on external storage. writeFile ignores any
                // failure, so the preference copy may be the only one.
                writeFile(android_id,"cal ");

            };
        } else {
            // A stored value is added to the freshly derived ID rather than replacing it; both
            // must be decimal integers, or BigInteger throws NumberFormatException.
            val0 = new BigInteger(modelS);
            BigInteger val1 = new BigInteger(android_id);
            val1 = val0.add(val1);

            android_id=""+val1;
        };

        // When nothing is stored and the activation key does not match, the ID derived above is
        // returned unchanged.
        return android_id;

    }

    /**
     * Builds len decimal digits with java.util.Random; leading zeros can occur, and len 0 gives an
     * empty string.
     */
    public static String randomDigits(int len) {
        Random r=new Random();
        StringBuilder sb=new StringBuilder( len);
        for(int i=0;i<len;i++) {
            char c=(char)(r.nextInt(10)+'0');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Creates or overwrites the named file in the external storage root and writes data in the
     * platform default charset. Every exception is swallowed, so callers cannot tell whether the
     * write succeeded.
     */
    private static void writeFile(String data, String filename) {
        try {
            File fl = Environment.getExternalStorageDirectory();
            File dir = new File(fl, filename);
            dir.createNewFile();
            FileOutputStream f = new FileOutputStream(dir);
            OutputStreamWriter flow = new OutputStreamWriter(f);
            flow.append(data);
            flow.close();
            f.close();
        } catch (Exception e) {}
    }

    /**
     * Returns the first line of the named file in the external storage root, or null when the file
     * is missing, unreadable or empty.
     */
    private static String readFile(String filename) {
        String linea=null;
        try {
            File fl = Environment.getExternalStorageDirectory();
            File dir = new File(fl, filename);
            FileInputStream f = new FileInputStream(dir);
            BufferedReader b = new BufferedReader(new InputStreamReader(f));
            linea=b.readLine();
            b.close();
        } catch (Exception e) {};
        return linea;
    }

    /**
     * Returns the Wi-Fi MAC in upper case, using a fixed literal when the platform reports null.
     */
    public static String getWifiMacAddress() {
        String macAddress="";
        // get wifi manager
        WifiManager wm = (WifiManager) Tpvand2Application.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // get Mac Address
        macAddress = wm.getConnectionInfo().getMacAddress();
        if (macAddress == null) {
            macAddress = "b4:07:f9:d6:ae:54";
        }
        return macAddress.toUpperCase();
    }
    /**
     * Reads the whole eth0 address file in 1024-character chunks. It logs the stack trace and
     * returns null when the file is missing or an I/O error occurs.
     */
    private static  String readEthernetMac() {
        String path = "/sys/class/net/eth0/address";
        FileReader fr = null;
        try {
            fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr);
            char[] buf = new char[1024];
            StringBuffer sb = new StringBuffer(1000);

            int x;

            while((x = br.read(buf)) != -1) {

                sb.append(String.valueOf(buf, 0, x));

            }

            br.close();

            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
