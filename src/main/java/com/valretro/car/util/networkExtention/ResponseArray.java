package com.valretro.car.util.networkExtention;

/**
 * Gson view of a "response" whose data is an array.
 */
public class ResponseArray {
}
