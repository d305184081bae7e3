/*
 * Stores fetched switches into the shared SwitchService so later isSwitchOn calls see them.
 */
package com.zenlanor.cma.clauncher.grayswitch;

import org.json.JSONObject;

public class InstalledSwitchCallback implements SwitchCallback {

    final SwitchService service;

    public InstalledSwitchCallback(SwitchService service) {
        this.service = service;
    }

    @Override
    public void onSwitchesFetched(JSONObject switches) {
        service.switches = switches;
    }
}
