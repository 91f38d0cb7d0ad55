package com.valvorio.wifimanager.addons;

/**
 * Turns a speed, given with its maximum speed, into display text.
 */
public interface SpeedFormatter {

    public String formatValue(double speed, double maxSpeed);
}
