package com.valvorio.wifimanager.addons;

import android.animation.ValueAnimator;

/**
 * Animator update listener that pushes each animated Double value into its SpeedometerView through
 * setSpeed, skipping frames whose value is null.
 */
class SpeedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SpeedometerView view;

    SpeedUpdateListener(SpeedometerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Double updatedAnimationValue = (Double) animation.getAnimatedValue();

        if (updatedAnimationValue != null) {
            view.setSpeed(updatedAnimationValue.doubleValue());
        }
    }
}
