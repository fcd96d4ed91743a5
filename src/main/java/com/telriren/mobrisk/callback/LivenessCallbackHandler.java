package com.telriren.mobrisk.callback;

import com.telriren.mobrisk.TDRiskLivenessCallback;
import com.telriren.mobrisk.util.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LivenessCallbackHandler implements InvocationHandler {

    private final TDRiskLivenessCallback callback;

    public LivenessCallbackHandler(TDRiskLivenessCallback callback) {
        this.callback = callback;
    }

    // Object's own methods are answered here; the module's callback goes on to the caller's method of the same name and parameter types.
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        return ReflectUtils.invokeWithTypes(TDRiskLivenessCallback.class, callback, method.getName(),
                method.getParameterTypes(), args);
    }
}
