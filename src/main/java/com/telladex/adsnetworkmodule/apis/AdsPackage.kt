/*
 * Holds a package record and caches a list of them as a JSON array in SavedStore under
 * PREFS_ADS_PACKAGES. Equality and hashing use only packageName.
 */
package com.telladex.adsnetworkmodule.apis

import com.google.gson.Gson
import com.vn.dorroto.lib.self.utils.SavedStore

/**
 * Ads Package
 */
data class AdsPackage(val id: Int, val packageName: String, val mark: Int) {
    /**
     * Two packages with the same packageName but a different id or mark are equal, so sets and
     * distinct() keep just one of them.
     */
    override fun equals(other: Any?): Boolean {
        return other is AdsPackage && other.packageName == this.packageName
    }

    // Consistent with equals, which compares only packageName
    override fun hashCode(): Int = packageName.hashCode()

    override fun toString(): String = Gson().toJson(this)

    companion object {
        // A null list leaves the stored value unchanged.
        fun saveLocal(packages: List<AdsPackage>?) {
            packages?.let {
                SavedStore.saveString(PREFS_ADS_PACKAGES, Gson().toJson(it))
            }
        }

        fun loadLocal(): List<AdsPackage>? = SavedStore.getString(PREFS_ADS_PACKAGES, "")
                .let {
                    // An empty stored string gives an empty list rather than null.
                    if (it.isNullOrEmpty()) emptyList<AdsPackage>()
                    else Gson().fromJson(it, Array<AdsPackage>::class.java)?.toList()
                }
    }
}
