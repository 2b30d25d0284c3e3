package com.welmeren.common.presentation.models

/** A competition as its card shows it. */
class CompetitionUiModel(val name: String? = null, val logo: String? = null)
