/*
 * Application subclass that, at process start, may load a native library and then starts three
 * optional payment or service SDK applications through reflection. Each start is wrapped in
 * try/catch, so a class absent from the classpath only prints a stack trace and the next one still
 * runs. The order is fixed: library, then skymobi, then frontia, then lyhtgh.
 */
package com.xy.allpay;

import android.app.Application;
import android.content.Context;

import com.xy.allpay.util.ChannelIds;

import java.lang.reflect.Method;

public class ALLPayApplication extends Application {

    /**
     * Holds the reflectively created instance; the null checks mean each is created at most once
     * per application object.
     */
    public Object skymobiApp = null;
    public Object frontiaApp = null;
    public Object lyhtghApp = null;

    @Override
    public void onCreate() {
        super.onCreate();
        loadNativeLib();
        initSkymobiPay();
        initFrontia();
        initLyhtghPay();
    }

    public void loadNativeLib() {
        try {
            // ChannelIds decides per channel whether the native library is loaded at all.
            if (ChannelIds.isLoadLibrary(this)) {
                System.loadLibrary("megjb");
            }
        } catch (Exception e) {
        }
    }

    public void initSkymobiPay() {
        try {
            Class<?> payApp = Class.forName("com.skymobi.pay.app.PayApplication");
            if (skymobiApp == null)
                skymobiApp = payApp.newInstance();
            // getMethod finds only a public method taking exactly one Context, which receives the
            // application context.
            Method m = payApp.getMethod("applicationOnCreat", Context.class);
            m.invoke(skymobiApp, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFrontia() {
        try {
            Class<?> fApp = Class.forName("com.baidu.frontia.FrontiaApplication");
            if (frontiaApp == null)
                frontiaApp = fApp.newInstance();
            Method m = fApp.getMethod("initFrontiaApplication", Context.class);
            m.invoke(frontiaApp, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initLyhtghPay() {
        try {
            Class<?> payApp = Class
                    .forName("com.lyhtgh.pay.application.PayApplication");
            if (lyhtghApp == null)
                lyhtghApp = payApp.newInstance();
            // Looks up the public method a(Context) on that class and invokes it the same way as
            // the other two SDKs.
            Method m = payApp.getMethod("a", Context.class);
            m.invoke(lyhtghApp, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
