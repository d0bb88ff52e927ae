package com.hihonor.nearbysdk;

/**
 * no content
 */
public class NearbyMarker { }
