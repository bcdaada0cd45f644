package io.dcloud.H52F0AEB7.picker;

/**
 * A province of the address spinners in RecsAddActivity. RecsAddActivity only declares arrays and maps of this type and fills its lists from the
 * server instead, so no member is read.
 */
public class Province {
}
