package com.telriren.android.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodDescriptor {

    public static String buildSignature(Method method) {
        StringBuilder signature = new StringBuilder();
        Type[] paramTypes = method.getGenericParameterTypes();
        signature.append(method.getDeclaringClass().getName());
        signature.append(decodeString("", 2));
        signature.append(method.getName());
        signature.append(decodeString("", 0));
        for (Type type : paramTypes) {
            signature.append(type.toString()).append(decodeString("", 77));
        }
        // Drop the trailing separator after the last parameter type.
        if (paramTypes.length > 0 && signature.toString().length() >= 1) {
            signature.delete(signature.length() - 1, signature.length());
        }
        signature.append(decodeString("", 0));
        return signature.toString();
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
            byte mask = (byte) (key ^ 0x75);
            byte current = (byte) (data[0] ^ 0x78);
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
