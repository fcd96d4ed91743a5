package com.telriren.android.reflect;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.telriren.android.collector.state.ProcessCleaner;
import com.telriren.android.collector.state.StateCleaner;
import com.telriren.android.collector.wifi.WifiHook;
import com.telriren.android.collector.wifi.registry.WifiHookRegistry;
import com.telriren.android.executor.config.ExecutorConfig;
import com.telriren.android.shell.common.HelperJNI;
import com.telriren.android.shell.inter.InvokeHandler;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class HookDispatcher {

    private static boolean initialized;

    private static final HashSet registeredNames = new HashSet();

    public static final String[] defaultNames =
            {decodeString("", 56),
                    decodeString("", 56),
                    decodeString("", 26),
                    decodeString("", 126)};

    public static final String[] probeNames =
            {decodeString("", 123),
                    decodeString("", 67),
                    decodeString("", 8),
                    decodeString("", 17),
                    decodeString("", 108),
                    decodeString("", 35),
                    decodeString("", 112),
                    decodeString("", 84),
                    decodeString("", 34),
                    decodeString("", 92),
                    decodeString("", 113),
                    decodeString("", 102),
                    decodeString("", 26)};

    public static final String[] groupANames = {decodeString("", 84)};

    public static final String[] groupBNames = {decodeString("", 66)};

    public static final String[] groupCNames = {
            decodeString("", 71),
            decodeString("", 81)};

    public static final String[] groupDNames = {
            decodeString("", 11),
            decodeString("", 76)};

    public static final String[] columnNames =
            {decodeString("", 17),
                    decodeString("", 51),
                    decodeString("", 115),
                    decodeString("", 115),
                    decodeString("", 33)};

    static {
        registerNames(defaultNames);
        registerNames(probeNames);
        registerNames(groupANames);
        registerNames(groupBNames);
        registerNames(groupCNames);
        registerNames(groupDNames);
        registerNames(columnNames);
    }

    public static Object invokeDefault(String name, InvokeHandler handler) {
        return dispatch(defaultNames, name, handler);
    }

    public static Object invokeGroupA(String name, InvokeHandler handler) {
        return dispatch(groupANames, name, handler);
    }

    public static Object invokeGroupB(String name, InvokeHandler handler) {
        return dispatch(groupBNames, name, handler);
    }

    public static Object invokeGroupC(String name, InvokeHandler handler) {
        return dispatch(groupCNames, name, handler);
    }

    public static Object invokeGroupD(String name, InvokeHandler handler) {
        return dispatch(groupDNames, name, handler);
    }

    // Only names from the given group are forwarded to the native helper.
    public static Object dispatch(String[] expected, String name, InvokeHandler handler) {
        if (!containsName(expected, name)) {
            return null;
        }
        Method[] methods = InvokeHandler.class.getMethods();
        if (methods.length > 0) {
            if (TextUtils.isEmpty(name) || handler == null) {
                return null;
            }
            Object[] emptyArgs = {};
            return HelperJNI.o0o0Oo0(43, emptyArgs);
        }
        return null;
    }

    // Loads the listed keys from the secure, system and global settings once, then resolves the key.
    public static synchronized String readSettingValue(Context context, String key) {
        if (initialized) {
            return (String) resolveValue(key);
        }
        HashSet<Uri> uris = new HashSet<Uri>();
        uris.add(Settings.Secure.CONTENT_URI);
        uris.add(Settings.System.CONTENT_URI);
        uris.add(Settings.Global.CONTENT_URI);
        Iterator iterator = uris.iterator();
        HashSet seenNames = new HashSet();
        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            ContentResolver contentResolver = context.getContentResolver();
            for (int i = 0; i < columnNames.length; ++i) {
                Cursor cursor = null;
                try {
                    String name = columnNames[i];
                    if (!ExecutorConfig.getInstance().extendedSettingsEnabled) {
                        if (decodeString("", 6).equals(name)) continue;
                    }
                    if (seenNames.contains(name)) continue;
                    String[] projection =
                            {decodeString("", 63),
                                    decodeString("", 13)};
                    String selection = decodeString("", 21);
                    String[] selectionArgs = {name};
                    cursor = contentResolver.query(uri, projection, selection,
                            selectionArgs, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int nameIdx = cursor
                                    .getColumnIndex(decodeString("", 95));
                            String settingName = cursor.getString(nameIdx);
                            int valueIdx = cursor
                                    .getColumnIndex(decodeString("", 15));
                            String settingValue = cursor.getString(valueIdx);
                            if (!TextUtils.isEmpty(settingValue)) {
                                seenNames.add(settingName);
                                isValidHook(settingName, settingValue);
                            }
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
            initialized = true;
        }
        return (String) resolveValue(key);
    }

    public static Object resolveValue(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        Object[] emptyArgs = {};
        return HelperJNI.o0o0Oo0(49, emptyArgs);
    }

    public static String readSettingOrDefault(
            Context context, String key, String fallback) {
        String value = readSettingValue(context, key);
        return value == null ? fallback : value;
    }

    private static boolean containsName(String[] collection, String target) {
        for (int i = 0; i < collection.length; ++i) {
            if (collection[i].equals(target)) {
                return true;
            }
        }
        return false;
    }

    private static void registerNames(String[] names) {
        for (int i = 0; i < names.length; ++i) {
            registeredNames.add(names[i]);
        }
    }

    public static boolean isValidHook(String name, Object hook) {
        if (!TextUtils.isEmpty(name) && hook != null) {
            Object[] emptyArgs = {};
            Object result = HelperJNI.o0o0Oo0(48, emptyArgs);
            if (result != null) {
                return (boolean) result;
            }
        }
        return false;
    }

    public static void resetState() {
        HelperJNI.o0o0Oo0(44, null);
        initialized = false;
        StateCleaner.clean();
        List hooks = WifiHookRegistry.getHooks();
        if (hooks != null) {
            Iterator iter = hooks.iterator();
            while (iter.hasNext()) {
                WifiHook hook = (WifiHook) iter.next();
                hook.reset();
            }
        }
        ProcessCleaner.clean();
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
            byte mask = (byte) (key ^ 0x23);
            byte current = (byte) (data[0] ^ 0x3e);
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
