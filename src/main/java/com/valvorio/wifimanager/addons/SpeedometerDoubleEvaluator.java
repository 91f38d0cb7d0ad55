/*
 * TypeEvaluator that linearly interpolates between two Double animation values.
 */
package com.valvorio.wifimanager.addons;

import android.animation.TypeEvaluator;

class SpeedometerDoubleEvaluator implements TypeEvaluator {
    final SpeedometerView view;

    SpeedometerDoubleEvaluator(SpeedometerView view) {
        this.view=view;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Double) startValue, (Double) endValue);
    }

    public Double interpolate(float fraction, Double startValue, Double endValue) {
        double startDouble = (double) startValue;
        // Example: start 20, end 80, fraction 0.25 gives 20 + 0.25 * 60 = 35; fraction 0 yields
        // start and 1 yields end.
        return startDouble + fraction * ((double) endValue - startDouble);
    }
}
