// Stand-in for com.yirong.library NetworkManager: watches connectivity and calls the @NetworkListener methods of registered objects.
package com.yirong.library.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yirong.library.annotation.NetworkListener;
import com.yirong.library.utils.NetWorkUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private final Map<Object, List<Method>> mObservers = new LinkedHashMap<>();
    private Handler mMain;
    private Application mApplication;
    private String mLastType;

    private NetworkManager() {
    }

    public static NetworkManager getDefault() {
        return INSTANCE;
    }

    public Application getApplication() {
        return mApplication;
    }

    /** Starts (or, for a new Application, restarts) watching: a NetworkCallback and the CONNECTIVITY_ACTION broadcast both lead to onChange on the main thread. */
    public void init(Application application) {
        if (mApplication == application) return;
        mApplication = application;
        mMain = new Handler(Looper.getMainLooper());
        mLastType = NetWorkUtils.getNetType();
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    mMain.post(NetworkManager.this::onChange);
                }

                @Override
                public void onLost(Network network) {
                    mMain.post(NetworkManager.this::onChange);
                }
            });
        }
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onChange();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void registerObserver(Object observer) {
        if (observer == null || mObservers.containsKey(observer)) return;
        List<Method> methods = new ArrayList<>();
        for (Method m : observer.getClass().getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (m.isAnnotationPresent(NetworkListener.class) && params.length == 1 && params[0].isAssignableFrom(String.class))
                methods.add(m);
        }
        mObservers.put(observer, methods);
    }

    public void unRegisterObserver(Object observer) {
        mObservers.remove(observer);
    }

    /** Called on the main thread; notifies observers when the network type differs from the last one seen. */
    private void onChange() {
        String type = NetWorkUtils.getNetType(), last = mLastType;
        if (type.equals(last)) return;
        mLastType = type;
        for (Map.Entry<Object, List<Method>> e : new ArrayList<>(mObservers.entrySet())) {
            for (Method m : e.getValue()) {
                String wanted = m.getAnnotation(NetworkListener.class).type();
                // typed listeners hear their own type plus losing and regaining the network
                if (!NetWorkUtils.AUTO.equals(wanted) && !wanted.equals(type)
                        && !NetWorkUtils.NONE.equals(type) && !NetWorkUtils.NONE.equals(last)) continue;
                try {
                    m.invoke(e.getKey(), type);
                } catch (Exception ex) {
                    Log.e("NetworkManager", "NetworkListener " + m.getName() + " failed", ex);
                }
            }
        }
    }
}
