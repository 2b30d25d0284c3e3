package com.welmeren.auth

import com.welmeren.common.presentation.models.NewSubscriptionUiModel

/** The plan screens' choices: the plan cards tell the auth dialog which plan was chosen, or that the offer was skipped. */
interface IapPeriodAdapter {

    interface ItemClicked {
        fun onItemClicked(item: NewSubscriptionUiModel)

        fun onSubscribeClicked()
    }
}
