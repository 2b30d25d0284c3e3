/*
 * Runs a leanback guided-step login screen with an editable email action, an editable password
 * action and a login button that starts disabled. When a field edit proceeds or is canceled, both
 * fields' editDescription values go to the view model for validation. The LiveData events it
 * emits, observed from onActivityCreated, rewrite the field titles to show the email, an error
 * message or a masked password, and they enable or disable the button. Since titles double as
 * display text, applyFieldValidation filters those strings out before storing focus-time input.
 * Clicking the enabled button passes both stored values to the subclass through
 * onCredentialsSubmitted.
 */
package com.welmeren.presentation.auth.login

import android.os.Bundle
import android.text.InputType
import androidx.core.content.ContextCompat
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.Observer
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.presentation.auth.AuthGSComponent
import com.welmeren.presentation.auth.login.LoginValidationEvent.AuthValidationStatus
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment

abstract class BaseLoginGSFragment : BaseGuidedStepSupportFragment() {

    /**
     * Called only from a click on the login button, with the current editDescription text of each
     * field.
     */
    abstract fun onCredentialsSubmitted(email: String, password: String)

    /**
     * These strings come from the view model's resourceProvider, so they are null when no view
     * model is available; lazy caches that first result, null included.
     */
    private val loginText by lazy { resourceProvider?.getString(com.realstories.android.R.string.login) }
    private val enterEmailText by lazy { resourceProvider?.getString(com.realstories.android.R.string.enter_email_address) }
    private val enterPasswordText by lazy { resourceProvider?.getString(com.realstories.android.R.string.enter_password) }
    private val clickForInputText by lazy { resourceProvider?.getString(com.realstories.android.R.string.click_for_input) }

    private val component: AuthGSComponent by lazy {
        DaggerUtils.getComponent(activity, AuthGSComponent::class.java)
    }
    /**
     * The first access passes the current activity to DaggerUtils to get the component, so it must
     * not happen before the fragment has an activity.
     */
    val viewModel: LoginGSFragmentViewModel? by lazy {
        SSViewModelUtils.getViewModel(LoginGSFragmentViewModel::class.java, component, this)
    }
    private val resourceProvider: ResourceProvider? by lazy { viewModel?.resourceProvider }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The fragment is the lifecycle owner, so events stop with it; null events and statuses
        // not listed fall through without effect.
        viewModel?.getValidationEvents()?.observe(this, Observer {
            it?.let { event ->
                when (event.status) {

                    AuthValidationStatus.VALID_EMAIL -> {
                        showValidEmail(event.value)
                    }

                    AuthValidationStatus.INVALID_EMAIL -> showInvalidEmail()

                    AuthValidationStatus.EMPTY_PASSWORD -> showEmptyPassword()

                    AuthValidationStatus.VALID_PASSWORD -> showHiddenPassword()

                    // Both auth outcomes go to one call; the button is enabled only for
                    // VALID_AUTH.
                    AuthValidationStatus.VALID_AUTH, AuthValidationStatus.INVALID_AUTH -> {
                        updateAuthButton(event.status == AuthValidationStatus.VALID_AUTH)
                    }

                    else -> Unit
                }
            }
        })

        // The description and placeholder title are set again here, which replaces any validation
        // message shown earlier; the id doubles as the list position passed to notifyActionChanged
        // because onCreateActions adds email first (0) and password second (1).
        guidanceStylist.titleView.text = loginText
        findActionById(EMAIL_ID.toLong()).let {
            it.description = enterEmailText
        }

        findActionById(EMAIL_ID.toLong()).let {
            it.title = clickForInputText
        }

        notifyActionChanged(EMAIL_ID)

        findActionById(PASSWORD_ID.toLong()).let {
            it.description = enterPasswordText
        }

        findActionById(PASSWORD_ID.toLong()).let {
            it.title = clickForInputText
        }

        notifyActionChanged(PASSWORD_ID)
    }

    override fun onCreateGuidance(bundle: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            loginText,
            null,
            null,
            context?.let {
                ContextCompat
                    .getDrawable(it, com.realstories.android.R.drawable.logo_main)
            }
        )
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        addEditableAction(
            actions,
            EMAIL_ID.toLong(),
            enterEmailText,
            clickForInputText,
            "",
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        )

        addEditableAction(
            actions,
            PASSWORD_ID.toLong(),
            enterPasswordText,
            clickForInputText,
            "",
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
    }

    override fun onCreateButtonActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        val action = GuidedAction.Builder(activity)
            .id(AUTH_BUTTON_ID)
            .title(loginText)
            .build()
        actions.add(action)

        // The button just added is last in the list; it stays disabled until a VALID_AUTH event
        // arrives.
        actions[actions.size - 1].isEnabled = false
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Clicks on the two field actions are ignored here; only the button submits.
        if (action.id == AUTH_BUTTON_ID) {
            val email = findActionById(EMAIL_ID.toLong()).editDescription.toString()
            val password = findActionById(PASSWORD_ID.toLong()).editDescription.toString()

            onCredentialsSubmitted(email, password)
        }
    }

    /**
     * Backing out of an edit still validates, so a partly typed field is checked as well.
     */
    override fun onGuidedActionEditCanceled(action: GuidedAction) = submitLogin()

    override fun onGuidedActionEditedAndProceed(action: GuidedAction): Long {
        submitLogin()

        // Returning ACTION_ID_CURRENT keeps focus on the edited action rather than moving it on.
        return GuidedAction.ACTION_ID_CURRENT
    }

    override fun onGuidedActionFocused(action: GuidedAction?) {

        // Id and index are the same value because the field positions equal their ids.
        applyFieldValidation(EMAIL_ID, EMAIL_ID)
        applyFieldValidation(PASSWORD_ID, PASSWORD_ID)

        super.onGuidedActionFocused(action)
    }

    // Stores the typed text in the action unless it is a placeholder or a validation message.
    private fun applyFieldValidation(actionId: Int, index: Int) {
        val inputText = getInputText(index)

        // Fields also show their label, the placeholder, validation messages and the masked
        // password, so these are filtered out and not kept as typed input.
        if (inputText.isNotEmpty() && inputText != clickForInputText
            && inputText != findActionById(actionId.toLong()).description
            && inputText != resourceProvider?.getString(com.realstories.android.R.string.invalid_email)
            && inputText != resourceProvider?.getString(com.realstories.android.R.string.password_not_empty)
            && inputText != getString(com.realstories.android.R.string.asterisk_hide_pass)
        ) {

            val guidedAction = findActionById(actionId.toLong())
            // editDescription holds the real input; submitLogin and the button click both read it,
            // while the title only displays text.
            guidedAction.editDescription = inputText
            notifyActionChanged(actionId)
            // Used only to trigger submitLogin; the returned id is ignored.
            onGuidedActionEditedAndProceed(guidedAction)
        }
    }

    private fun showInvalidEmail() {
        findActionById(EMAIL_ID.toLong()).title =
            resourceProvider?.getString(com.realstories.android.R.string.invalid_email)
        notifyActionChanged(EMAIL_ID)
    }

    private fun showValidEmail(email: String) {

        // Only the title changes, so the stored editDescription keeps the value that was
        // validated.
        findActionById(EMAIL_ID.toLong()).title = email
        notifyActionChanged(EMAIL_ID)

    }


    private fun updateAuthButton(shouldEnable: Boolean) {
        findButtonActionById(AUTH_BUTTON_ID).let {
            it.isEnabled = shouldEnable
            // Button notifications take a position, which is looked up from the id because -4 is
            // not an index.
            notifyButtonActionChanged(findButtonActionPositionById(AUTH_BUTTON_ID))
        }
    }

    private fun showEmptyPassword() {
        findActionById(PASSWORD_ID.toLong()).let {
            it.title = resourceProvider?.getString(com.realstories.android.R.string.password_not_empty)
            notifyActionChanged(PASSWORD_ID)
        }

    }

    private fun showHiddenPassword() {
        findActionById(PASSWORD_ID.toLong()).let {
            // This masked text is one of the strings applyFieldValidation refuses to store as the
            // password.
            it.title = getString(com.realstories.android.R.string.asterisk_hide_pass)
            notifyActionChanged(PASSWORD_ID)
        }

    }

    private fun submitLogin() {
        val email = findActionById(EMAIL_ID.toLong()).editDescription.toString()
        val password = findActionById(PASSWORD_ID.toLong()).editDescription.toString()
        // No value comes back here; results arrive as events on the observer set up in
        // onActivityCreated.
        viewModel?.validateCredentials(email, password)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val EMAIL_ID = 0
        private const val PASSWORD_ID = 1
        /**
         * A negative id cannot clash with the field ids 0 and 1.
         */
        private const val AUTH_BUTTON_ID = -4L
    }
}
