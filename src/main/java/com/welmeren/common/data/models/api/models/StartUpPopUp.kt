package com.welmeren.common.data.models.api.models

/**
 * The start-up pop-up from the start-up file: its images, texts by localisation key, text sizes and
 * offsets (as strings, portrait and landscape), colours (hex or a colour resource's name) and the
 * deep link of its button.
 */
class StartUpPopUp(
    val imagePortrait: String? = null,
    val imageLandscape: String? = null,
    val exitOptionEnabled: Boolean = false,
    val titleEnabled: Boolean = false,
    val titleLocalisationKey: String? = null,
    val titleTextColour: String? = null,
    val titleTextSizePortrait: String? = null,
    val titleTextSizeLandscape: String? = null,
    val titleOffsetPortrait: String? = null,
    val titleOffsetLandscape: String? = null,
    val descriptionEnabled: Boolean = false,
    val descriptionLocalisationKey: String? = null,
    val descriptionTextSizePortrait: String? = null,
    val descriptionTextSizeLandscape: String? = null,
    val descriptionOffsetPortrait: String? = null,
    val descriptionOffsetLandscape: String? = null,
    val otherTextColours: String? = null,
    val ctaButtonLocalisationKey: String? = null,
    val ctaButtonColour: String? = null,
    val ctaButtonTextColour: String? = null,
    val ctaButtonDeeplink: String? = null,
    val existingSignInEnabled: Boolean = false,
    val alreadySubscriberLocalisationKey: String? = null,
    val signInLocalisationKey: String? = null
)
