/*
 * Turns an OverFlipMode into a new OverFlipper: GLOW gets one built with the given FlipView,
 * RUBBER_BAND one built without it.
 */
package com.valretro.car.views.flip;

public class OverFlipperFactory {
    /**
     * A null mode throws NullPointerException at the switch rather than returning null.
     */
    static OverFlipper create(FlipView view, OverFlipMode mode) {
        switch (mode) {
            case GLOW:
                return new GlowOverFlipper(view);
            case RUBBER_BAND:
                return new RubberBandOverFlipper();
        }

        return null;
    }
}
