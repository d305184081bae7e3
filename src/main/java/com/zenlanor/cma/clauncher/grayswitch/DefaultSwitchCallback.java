/*
 * Stores fetched switches like its parent, then tells the service's listener on the main thread,
 * since fetching completes on a background thread.
 */
package com.zenlanor.cma.clauncher.grayswitch;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DefaultSwitchCallback extends InstalledSwitchCallback implements Runnable {

    public DefaultSwitchCallback(SwitchService service) {
        super(service);
    }

    @Override
    public void onSwitchesFetched(JSONObject switches) {
        super.onSwitchesFetched(switches);
        // Posting hands the listener call to the main looper, so UI work in the listener runs on
        // the UI thread.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        if (service.listener != null) {
            service.listener.onSwitchStateChanged();
        }
    }
}
