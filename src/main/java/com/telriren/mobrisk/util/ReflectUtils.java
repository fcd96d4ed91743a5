/*
 * Reflective call helpers that print every exception and return null. A null result can therefore
 * mean a failure or a method that itself returned null. invoke picks a public method by name and
 * by whether the arguments fit. invokeWithTypes looks one up by exact parameter types.
 * invokeByClassName loads the class by name and then goes through invoke.
 */
package com.telriren.mobrisk.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class ReflectUtils {

    // Calls the method of that name whose parameters take the arguments, primitives matching their boxes.
    public static Object invoke(Class<?> clazz, Object target, String name, Object... args) {
        try {
            // getMethods lists public methods, inherited ones included. The first whose parameters
            // accept the arguments wins, so between overloads such as f(Object) and f(String) the
            // pick follows getMethods order, which is not fixed.
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    return method.invoke(target, args);
                }
            }
            // Thrown only to reach the catch below, so a missing method also ends as a printed
            // trace and null.
            throw new NoSuchMethodException(clazz.getName() + "." + name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeWithTypes(Class<?> clazz, Object target, String name, Class<?>[] types, Object[] args) {
        try {
            // getMethod needs an exact public match for the given types. A missing method, or an
            // exception from the call (wrapped in InvocationTargetException), is caught and
            // returns null.
            return clazz.getMethod(name, types).invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeByClassName(String className, Object target, String name, Object... args) {
        try {
            // This catch covers a class that cannot be loaded; invoke already catches its own
            // errors.
            return invoke(Class.forName(className), target, name, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For types {int, String} and args {5, null}: the counts match, 5 is checked against Integer
     * and passes, and null is allowed for String, so the result is true. Args {null, "a"} fail at
     * once because int cannot take null.
     */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (args[i] == null) {
                if (type.isPrimitive()) {
                    return false;
                }
                continue;
            }
            if (type.isPrimitive()) {
                // The box of a primitive type is the class of its default value read from an array.
                type = Array.get(Array.newInstance(type, 1), 0).getClass();
            }
            if (!type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
