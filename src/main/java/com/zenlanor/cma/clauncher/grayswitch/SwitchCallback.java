/*
 * Receives the switch object that SwitchService.fetchSwitches produces once per fetch.
 */
package com.zenlanor.cma.clauncher.grayswitch;

import org.json.JSONObject;

public interface SwitchCallback {

    void onSwitchesFetched(JSONObject switches);
}
