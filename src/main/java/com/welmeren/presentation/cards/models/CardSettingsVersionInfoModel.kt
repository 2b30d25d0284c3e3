/*
 * Value holder for an app name, a cc string and a version string.
 */
package com.welmeren.presentation.cards.models

data class CardSettingsVersionInfoModel (
    val appName: String,
    val cc: String,
    val version: String
        )
