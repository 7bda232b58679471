/*
 * The two ad requests AdHandler answers: count one action toward the next ad, or show one now.
 */
package com.vn.dorroto.screenoff.events;

public enum EventType {
    SHOW_ADS_BASED_ON_NUMBER_OF_ACTIONS,
    SHOW_ADS_NOW
}
