package com.valretro.car;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name granted to receive JPush messages for this package.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.valretro.car.permission.JPUSH_MESSAGE";
    }
}
