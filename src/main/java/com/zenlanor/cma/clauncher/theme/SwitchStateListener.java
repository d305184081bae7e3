/*
 * Called when fetched switches change; DefaultSwitchCallback invokes it on the main thread.
 */
package com.zenlanor.cma.clauncher.theme;

public interface SwitchStateListener {

    void onSwitchStateChanged();
}
