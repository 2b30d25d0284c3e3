package com.welmeren.common.presentation.startup

import androidx.lifecycle.MutableLiveData
import com.welmeren.common.data.models.api.models.StartUpFile
import com.welmeren.common.presentation.base.BaseViewModel
import com.welmeren.common.presentation.models.ForceUpdateUiModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's start: loads the start-up file, then either asks for an upgrade, offers the account
 * migration, or fetches a signed-in user's subscriptions. combinedResultLiveData turns true when
 * the app may go on to its main screen.
 */
abstract class BaseStartUpViewModel : BaseViewModel() {

    val forceUpdateLiveData = MutableLiveData<ForceUpdateUiModel>()
    val migrationLiveData = MutableLiveData<StartUpFile>()

    /** A failure goes to errorLiveData. */
    fun loadStartUp() {
        addDisposable(
            startUpRepository.loadStartUpFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onStartUpFile, ::postError)
        )
    }

    private fun onStartUpFile(file: StartUpFile) {
        loadingLiveData.value = false
        when {
            file.forceUpdate != null -> forceUpdateLiveData.value = file.forceUpdate
            file.userMigration != null -> migrationLiveData.value = file
            else -> continueStartUp()
        }
    }

    /** Goes on past the start-up steps: the user's subscriptions, then the main screen. */
    fun continueStartUp() {
        primarySubject.onNext(true)
        fetchSubscriptions(object : OnApiSubscriptionsFetchedListener {
            override fun onFetched() = publishCompletion()
        })
    }
}
