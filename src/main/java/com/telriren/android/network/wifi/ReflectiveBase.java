/*
 * Calls static methods of a target class by name through reflection and returns null when the
 * class is null, no method matches, or the call throws. A method matches on name and argument
 * count alone, so the caller must pass arguments that fit its real parameter types.
 */
package com.telriren.android.network.wifi;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectiveBase {

    protected final Class<?> targetClass;
    protected String defaultName;
    protected String alias;

    public ReflectiveBase(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    // Calls the target class's static method of that name and parameter count; null where there is none or it throws.
    public Object invoke(String name, Object... args) {
        if (targetClass == null) {
            return null;
        }
        // Only methods declared on the target class itself are searched, not inherited ones. When
        // several overloads share a name and count, the first one that getDeclaredMethods lists is
        // called, and that order is not fixed.
        for (Method method : targetClass.getDeclaredMethods()) {
            if (method.getName().equals(name)
                    && method.getParameterTypes().length == args.length
                    && Modifier.isStatic(method.getModifiers())) {
                try {
                    // Lets private static methods be called as well.
                    method.setAccessible(true);
                    // Arguments of the wrong type throw IllegalArgumentException, and a throwing
                    // method surfaces as InvocationTargetException; both become null below.
                    // Integer.parseInt("42") comes back as a boxed 42.
                    return method.invoke(null, args);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
