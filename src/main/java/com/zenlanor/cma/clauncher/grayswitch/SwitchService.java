package com.zenlanor.cma.clauncher.grayswitch;

import com.zenlanor.cma.clauncher.theme.SwitchStateListener;
import com.zenlanor.cma.clauncher.theme.ThemeApplication;
import com.zenlanor.cma.clauncher.theme.app.R;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

public class SwitchService {

    private static SwitchService instance;

    public SwitchStateListener listener;
    JSONObject switches = new JSONObject();

    public static SwitchService getInstance() {
        if (instance == null) {
            instance = new SwitchService();
        }
        return instance;
    }

    public static void fetchSwitches(final SwitchCallback callback) {
        new Thread() {
            @Override
            public void run() {
                JSONObject switches;
                try {
                    switches = new JSONObject(new Scanner(new URL(ThemeApplication.context.getString(
                            R.string.server_url) + "switches").openStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    switches = new JSONObject();
                }
                callback.onSwitchesFetched(switches);
            }
        }.start();
    }

    public boolean isSwitchOn(String name) {
        return switches.optBoolean(name);
    }
}
