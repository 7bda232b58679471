/*
 * Shared SavedStore keys for the cached device and package lists.
 */
package com.telladex.adsnetworkmodule.apis

internal const val PREFS_ADS_DEVICE = "PREFS_ADS_DEVICE"
internal const val PREFS_ADS_PACKAGES = "PREFS_ADS_PACKAGES"
