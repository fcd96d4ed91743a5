package com.telriren.android.network.wifi;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.telriren.android.executor.config.ExecutorConfig;

public class NetworkInfoProvider extends ReflectiveBase {

    public static final String PLACEHOLDER =
            decodeString("", 104);

    public NetworkInfoProvider(Class<?> targetClass) {
        super(targetClass);
        this.defaultName = decodeString("", 55);
        this.alias = decodeString("", 41);
    }

    public String getLocationInfo(
            Context context,
            LocationManager manager) {
        return (String) invoke(
                decodeString("", 87),
                context,
                manager,
                ExecutorConfig.getInstance().locationEnabled,
                53
        );
    }

    public String readWifiInfo(WifiInfo info) {
        return (String) invoke(decodeString("", 50));
    }

    public String readWifiState(WifiManager manager) {
        return (String) invoke(decodeString("", 0));
    }

    public String readWifiDetail(WifiInfo info) {
        return (String) invoke(decodeString("", 44));
    }

    // Decodes an obfuscated hex string.
    private static String decodeString(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            String lookup = "";
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((lookup.indexOf(chars[i * 2]) << 4) |
                        lookup.indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) (key ^ 0x10);
            byte current = (byte) (data[0] ^ 0x1f);
            data[0] = current;
            for (int i = 1; i < len; i++) {
                current = (byte) (current ^ data[i] ^ mask);
                data[i] = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
