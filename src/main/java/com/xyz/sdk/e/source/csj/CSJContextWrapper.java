/*
 * Wraps a Context so that a "wifi" system service request returns null when it comes from one
 * fixed caller method and CSJSdkManager.wifiAllowed is false; every other request goes to the base
 * context.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;
import android.content.ContextWrapper;

public class CSJContextWrapper extends ContextWrapper {
    public CSJContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        try {
            if ("wifi".equals(name)) {
                StackTraceElement[] threadStackTrace = Thread.currentThread().getStackTrace();
                // Builds a class.method() name from stack frame 3 to match the literal below; if
                // anything here throws, the catch logs it and the normal service is returned.
                String invokeMethod = threadStackTrace[3].getClassName() + "." + threadStackTrace[3].getMethodName() + "()";
                if ("com.bytedance.mobsec.metasec.ml.a$i.a()".equals(invokeMethod) && !CSJSdkManager.wifiAllowed) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getSystemService(name);
    }
}
