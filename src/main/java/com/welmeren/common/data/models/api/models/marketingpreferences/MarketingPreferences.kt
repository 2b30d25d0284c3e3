/*
 * Reads a comma-separated country list from JSON and checks whether a given country code is in it,
 * ignoring case.
 */
package com.welmeren.common.data.models.api.models.marketingpreferences

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class MarketingPreferences(
    @SerializedName("ticked_countries")
    val tickedCountries: String = ""
) {
    fun tickedCountriesContainsCountryCode(countryCode: String): Boolean {
        return if (!TextUtils.isEmpty(tickedCountries)) {
            // Both sides are lowercased with the root locale, so "GB,fr" matches "gb". Entries are
            // not trimmed, so "gb, fr" does not match "fr".
            val exclusionsList = tickedCountries
                .lowercase(Locale.ROOT)
                .split(",".toRegex())
            exclusionsList.contains(countryCode.lowercase(Locale.ROOT))
        } else {
            false
        }
    }
}
