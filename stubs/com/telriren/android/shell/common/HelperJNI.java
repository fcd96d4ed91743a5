// Stand-in for the protected native core, which this repository does not hold and which is not rebuilt:
// it answers every call with null, so its callers take their own fallbacks.
package com.telriren.android.shell.common;

public class HelperJNI {

    public static Object o0o0Oo0(int code, Object[] args) {
        return null;
    }
}
