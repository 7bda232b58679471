/*
 * Holds a priority record for a package and reads the integer flag showAllAndroidVersion as a
 * Boolean.
 */
package com.telladex.adsnetworkmodule.apis

/**
 * Ads Network Priority
 */
data class AdsNetworkPriority(val id: Int, val packageName: String, val priority: Int, val priorityOrder: String, val numberOfActions: Int, val numberOfNetworkScreenOnOff: Int, val showAllAndroidVersion: Int) {
    /**
     * Any nonzero value counts as true, so 2 gives true and 0 gives false.
     */
    fun isShowAllAndroidVersion(): Boolean {
        return showAllAndroidVersion != 0
    }
}
