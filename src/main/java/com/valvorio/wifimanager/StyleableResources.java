/*
 * Groups three styleable attribute arrays, each of three resource IDs, with int constants giving
 * each attribute's position in its array, for use when reading styled attributes.
 */
package com.valvorio.wifimanager;

/**
 * Styleable attribute arrays and the indices of their attributes.
 */
public final class StyleableResources {
    public static final int[] AdsAttrs = {
        0x7f010000, 0x7f010001, 0x7f010002
    };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] LoadingImageView = {
        0x7f010003, 0x7f010004, 0x7f010005
    };
    /**
     * Positions do not follow declaration order here or in SpeedometerView: circleCrop is index 2,
     * so it reads the array's third entry.
     */
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SpeedometerView = {
        0x7f010006, 0x7f010007, 0x7f010008
    };
    public static final int SpeedometerView_labelTextSize = 2;
    public static final int SpeedometerView_maxSpeed = 0;
    public static final int SpeedometerView_speed = 1;
}
