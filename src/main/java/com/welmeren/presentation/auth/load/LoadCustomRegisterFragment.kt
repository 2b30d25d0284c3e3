/*
 * Shows a one-step leanback guided screen with a progress row while a sign-up or subscription
 * request runs, then reacts to its outcome. In onActivityCreated, a resource flag and
 * LoginViewModel's isMmAuth choose one of three requests, all fed with credentials already held by
 * the LoginViewModel. Outcomes arrive through onFetched or through LiveData observers on
 * authStatus, authResult and authError, which show toasts or an error dialog and then finish the
 * activity or pop the step. Both view models come from the activity's AuthGSComponent, resolved
 * lazily on first access.
 */
package com.welmeren.presentation.auth.load

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.lifecycle.Observer
import com.realstories.android.R
import com.welmeren.common.data.AuthStatusSS
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.di.component.SSActivityComponent
import com.welmeren.common.presentation.base.BaseViewModel
import com.welmeren.common.utils.Utils
import com.welmeren.presentation.auth.AuthGSComponent
import com.welmeren.presentation.auth.signup.RegisterViewModel
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment

class LoadCustomRegisterFragment : BaseGuidedStepSupportFragment(),
    BaseViewModel.OnApiSubscriptionsFetchedListener {

    /**
     * Resolved from the host activity on first use; both view model lazies cast it to
     * SSActivityComponent.
     */
    private val componentLazy = lazy {
        DaggerUtils.getComponent(
            activity,
            AuthGSComponent::class.java
        )
    }

    private val loginViewModelLazy = lazy {
        SSViewModelUtils.getViewModel(
            LoginViewModel::class.java,
            componentLazy.value as SSActivityComponent,
            activity
        )
    }

    private val registerViewModelLazy = lazy {
        SSViewModelUtils.getViewModel(
            RegisterViewModel::class.java,
            componentLazy.value as SSActivityComponent,
            activity
        )
    }

    val loginViewModel: LoginViewModel?
        get() = loginViewModelLazy?.value

    val registerViewModel: RegisterViewModel?
        get() = registerViewModelLazy.value

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_Whitelabel_Leanback_GuidedStep_NoSelector
    }


    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Reading the view model here creates the component and view model early; the breadcrumb
        // uses the fragment's own resources.
        val title = loginViewModel?.resourceProvider?.getString(R.string.sign_up)

        val description = loginViewModel?.resourceProvider?.getString(R.string.just_second)

        val breadcrumb = getString(R.string.app_name)

        return GuidanceStylist.Guidance(title, description, breadcrumb, null)
    }


    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onProvideItemLayoutId(): Int {
                return R.layout.step_progress_action_item
            }
        }
    }


    override fun onCreateActions(
        actions: MutableList<GuidedAction>, savedInstanceState: Bundle?
    ) {
        // The single placeholder action only labels the pending work as processing.
        actions.add(
            GuidedAction.Builder(activity).id(0).title(
                loginViewModel?.resourceProvider?.getString(
                    R.string.processing_ellipses
                )
            ).hasNext(true).build()
        )
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The custom sign-up flag wins over isMmAuth. The first call passes password, email, phone
        // and false; the second passes phone before email, adds countryCode and uses false for
        // opt-in when no view model is present.
        if (resources.getBoolean(R.bool.show_custom_sign_up)) {
            registerViewModel?.register(
                loginViewModel?.password, loginViewModel?.email, loginViewModel?.phone, false
            )
        } else if (loginViewModel?.isMmAuth == true) {
            registerViewModel?.register(
                loginViewModel?.password, loginViewModel?.phone, loginViewModel?.email,
                loginViewModel?.countryCode, loginViewModel?.marketingOptIn ?: false
            )
        } else {
            // Passing this fragment as the listener routes success to onFetched; only this branch
            // observes authError.
            loginViewModel?.fetchSubscriptions(loginViewModel?.password, loginViewModel?.phone, this)

            // Any emission, even null, pops the step; the toast needs a non-null error and an
            // attached activity.
            loginViewModel?.authError?.observe(this, Observer {
                if (it != null && activity != null) {
                    Toast.makeText(activity, it.description, Toast.LENGTH_LONG).show()
                }
                popBackStack()
            })
        }

        // Failure toasts and finishes the activity, success finishes with an OK result, and
        // anything else, including null, reaches the code check.
        registerViewModel?.authStatus?.observe(this, Observer {

            if (it != null && it.isFailure) {
                Toast.makeText(context, it.getMessage(registerViewModel?.resourceProvider), Toast.LENGTH_SHORT).show()
                activity?.finish()
                return@Observer
            }

            if (it != null && it.isSuccess) {
                Toast.makeText(
                    activity,
                    registerViewModel?.resourceProvider?.getString(R.string.register_success),
                    Toast.LENGTH_LONG
                ).show()

                activity.let {
                    finishWithResultOk()
                }

                return@Observer
            }

            // Code "8" pops only after its dialog is dismissed; any other status toasts and pops
            // at once.
            if (it?.code == "8") {
                showErrorDialog(it.getMessage(registerViewModel?.resourceProvider)) {
                    popBackStack()
                }
            } else {
                Toast.makeText(activity, it?.getMessage(registerViewModel?.resourceProvider), Toast.LENGTH_LONG).show()
                popBackStack()
            }
        })

        registerViewModel?.authResult?.observe(this, Observer {
            // Drop the characters wrapped around the raw message before showing it
            showErrorDialog(it?.substring(2, it.length - 3)) {
                // With a network, this posts a new status into authStatus, so the observer above
                // handles it; without one, nothing further happens.
                registerViewModel?.apply {
                    if (Utils.isNetworkAvailable(context)) {
                        authStatus?.postValue(AuthStatusSS("1000"))
                    }
                }
            }
        })
    }


    /**
     * Does nothing without a context; onDismiss runs only from the dismiss button.
     */
    private fun showErrorDialog(message: String?, onDismiss: () -> Unit) {
        context?.also {
            val dialog = AlertDialog.Builder(it, R.style.ShowMoreDialog)
                .setView(R.layout.startup_error_dialog)
                .show()

            val errorMessageTextView = dialog.findViewById<TextView>(R.id.startup_dialog_error_message)

            errorMessageTextView?.text = message

            dialog.findViewById<Button>(R.id.startup_dialog_dismiss_button)?.apply {
                text = registerViewModel?.resourceProvider?.getString(R.string.dialog_ok_text)
            }?.setOnClickListener {
                dialog.dismiss()
                onDismiss()
            }
        }
    }

    companion object {
        fun newInstance(): LoadCustomRegisterFragment {
            return LoadCustomRegisterFragment()
        }
    }

    /**
     * Toasts and ends the activity with RESULT_OK, or does nothing if detached.
     */
    override fun onFetched() {
        activity?.let {
            Toast.makeText(
                it,
                loginViewModel?.resourceProvider?.getString(R.string.register_success),
                Toast.LENGTH_SHORT
            ).show()

            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
