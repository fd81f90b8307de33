// Stand-in for NetStatusBus (not served by the registries here): listens to the system's
// connectivity broadcasts and hands the network type to each subscriber's @NetSubscribe methods
// on the main thread.
package com.sunchen.netbus;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStatusBus {

    private static final NetStatusBus instance = new NetStatusBus();

    // iterating a copy-on-write list reads a copy, so a subscriber may unregister while notified
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private Application application;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetType type = currentType();
            for (Object subscriber : subscribers) {
                deliver(subscriber, type);
            }
        }
    };

    public static NetStatusBus getInstance() {
        return instance;
    }

    public void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void register(final Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (subscribers.contains(subscriber)) {
                    deliver(subscriber, currentType());
                }
            }
        });
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private NetType currentType() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.NONE;
    }

    private void deliver(Object subscriber, NetType type) {
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(NetSubscribe.class) && params.length == 1 && params[0] == NetType.class) {
                try {
                    method.invoke(subscriber, type);
                } catch (ReflectiveOperationException e) {
                    Log.w("NetStatusBus", e);
                }
            }
        }
    }
}
