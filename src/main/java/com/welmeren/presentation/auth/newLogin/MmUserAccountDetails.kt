/*
 * Holds a login response with a nullable, reassignable user and subscription list, plus an error
 * that starts null.
 */
package com.welmeren.presentation.auth.newLogin

import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.MMAuthLoginResponse
import com.welmeren.common.data.models.api.models.MmUser

data class MmUserAccountDetails(
    val loginResponse: MMAuthLoginResponse,
    var user: MmUser?,
    var subscriptions: List<ApiSubscription>?
) {
    var error: Throwable? = null
}
