/*
 * Holds a device record and caches a list of them as a JSON array string in SavedStore under
 * PREFS_ADS_DEVICE, which loadLocal parses back.
 */
package com.telladex.adsnetworkmodule.apis

import com.google.gson.Gson
import com.vn.dorroto.lib.self.utils.SavedStore

/**
 * Ads Device
 */
data class AdsDevice(val id: Int, val deviceId: String, val packageName: String) {
    override fun toString(): String = Gson().toJson(this)

    companion object {
        // A null list is ignored and the stored value stays as it was.
        fun saveLocal(devices: List<AdsDevice>?) {
            devices?.let {
                SavedStore.saveString(PREFS_ADS_DEVICE, Gson().toJson(it))
            }
        }

        fun loadLocal(): List<AdsDevice>? = SavedStore.getString(PREFS_ADS_DEVICE, "")
                .let {
                    // When nothing is stored, this returns an empty list instead of null.
                    if (it.isNullOrEmpty()) emptyList<AdsDevice>()
                    else Gson().fromJson(it, Array<AdsDevice>::class.java)?.toList()
                }
    }
}
