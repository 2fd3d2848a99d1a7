/*
 * Two modes, each of which OverFlipperFactory turns into its own OverFlipper.
 */
package com.valretro.car.views.flip;

public enum OverFlipMode {
    GLOW, RUBBER_BAND
}
