/*
 * Holds three process-wide switches for logging, dumping and tracing. They start off and are
 * turned on together by enableAll. Because they are public static fields, any class can read or
 * flip them directly.
 */
package com.telriren.android.debug;

public class DebugFlags {
    private static final String TAG = decodeString("", 8);

    public static boolean logEnabled = false;
    public static boolean dumpEnabled = false;
    public static boolean traceEnabled = false;

    // Decodes a hex-encoded, chained-XOR obfuscated string.
    private static String decodeString(String str, int index) {
        try {
            int len = str.length() / 2; 
            char[] tmp = str.toCharArray();
            byte[] reValue = new byte[len]; 
            for (int i = 0; i < len; i++) { 
                reValue[i] = (byte) (( "".indexOf(tmp[i * 2]) << 4) | "".indexOf(tmp[i * 2 + 1])); 
            }
            // Character pairs become bytes through lookup positions. The first byte is unmasked
            // with 0x21, and each later byte is XORed with the previous result and this key. For
            // index 8 the key is 8 ^ 8 = 0, so only the chaining applies. Any failure is printed
            // and yields an empty string.
            byte key = (byte) (index ^ 8);
            byte last = (byte) (reValue[0] ^ 0x21);
            reValue[0] = last;
            
            for (int i = 1; i < reValue.length; i++) {
                last = (byte) (last ^ reValue[i] ^ key);
                reValue[i] = last;
            }
            return new String(reValue , "");
        } catch (Exception e) {
            e.printStackTrace();
        }
         return "";
    }

    public static void enableAll() {
        logEnabled = true;
        dumpEnabled = true;
        traceEnabled = true;
    }

    public static void logMessage(String message) {
        decodeString("", 22);
    }

    public static void logDetail(String message) {
        decodeString("", 100);
    }
}
