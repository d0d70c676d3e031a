/*
 * Callbacks that notify a listener of battery and clock changes.
 */
package com.zalratec.UI.Listener;

public interface BatteryAndTimeChangedListener {
    public void batteryChanged();
    public void timeChanged();
}
