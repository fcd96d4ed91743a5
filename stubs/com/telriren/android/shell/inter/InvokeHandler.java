// Stand-in for the native core's handler interface, which this repository does not hold:
// the one method HookDispatcher.dispatch needs to find on it.
package com.telriren.android.shell.inter;

public interface InvokeHandler {

    Object invoke(int code, Object[] args);
}
