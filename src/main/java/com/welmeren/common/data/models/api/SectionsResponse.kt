package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.ServiceMessages

/** A page of the API: its sections and any service message. */
class SectionsResponse<T>(
    val sections: List<Section<T>> = emptyList(),
    val serviceMessages: ServiceMessages? = null
)
