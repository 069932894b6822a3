/*
 * Application base that publishes the running instance through a static field and tracks
 * connectivity in a volatile flag. onCreate seeds the flag from the active network. A callback
 * then sets it when any network becomes available and rechecks the active network when one is
 * lost, since another may still be up.
 */
package com.valtator.nqcore;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

/** Application base: keeps the running instance and whether a network is connected. */
public class BaseApplication extends Application {
    /**
     * Assigned only in onCreate, so it reads null before the application is created.
     */
    public static BaseApplication instance;
    public volatile boolean network;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        network = isConnected(cm);
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network n) {
                network = true;
            }

            @Override
            public void onLost(Network n) {
                network = isConnected(cm);
            }
        });
    }

    private static boolean isConnected(ConnectivityManager cm) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
