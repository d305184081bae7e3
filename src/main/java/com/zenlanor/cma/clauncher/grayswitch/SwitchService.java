/*
 * Holds feature switches as a JSON object in a lazily created singleton. fetchSwitches downloads
 * them on a new thread and passes the result to a callback, which decides whether to store it and
 * notify listener. Until a callback stores a result, every switch reads as off.
 */
package com.zenlanor.cma.clauncher.grayswitch;

import com.zenlanor.cma.clauncher.theme.SwitchStateListener;
import com.zenlanor.cma.clauncher.theme.ThemeApplication;
import com.zenlanor.cma.clauncher.theme.app.R;
import com.zenlanor.cma.clauncher.util.AppUtils;

import org.json.JSONObject;

import java.net.URL;

public class SwitchService {

    private static SwitchService instance;

    public SwitchStateListener listener;
    /**
     * Starts empty, so isSwitchOn is false for everything before the first fetch is stored.
     */
    JSONObject switches = new JSONObject();

    public static SwitchService getInstance() {
        if (instance == null) {
            instance = new SwitchService();
        }
        return instance;
    }

    /**
     * Needs ThemeApplication.context to be set, which happens in the application's onCreate.
     */
    public static void fetchSwitches(final SwitchCallback callback) {
        new Thread() {
            @Override
            public void run() {
                JSONObject switches;
                try {
                    switches = new JSONObject(AppUtils.readText(new URL(ThemeApplication.context.getString(
                            R.string.server_url) + "switches").openStream()));
                } catch (Exception e) {
                    // Network, I/O or parse failures all become an empty object, so the callback
                    // still runs exactly once per fetch.
                    switches = new JSONObject();
                }
                callback.onSwitchesFetched(switches);
            }
        }.start();
    }

    public boolean isSwitchOn(String name) {
        // A missing name reads as false.
        return switches.optBoolean(name);
    }
}
