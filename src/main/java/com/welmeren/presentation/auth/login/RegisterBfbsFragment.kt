/*
 * Collects an email address on a Leanback guided-step screen and hands it to a load step. The
 * typed text goes to the view model's email validation. Its events come back through the observer,
 * which retitles the email action and enables or disables the continue button. Clicking continue
 * shows a processing title and adds LoadBfbsFragment with the REGISTER step.
 */
package com.welmeren.presentation.auth.login

import android.os.Bundle
import android.text.InputType
import androidx.core.content.ContextCompat
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.Observer
import com.realstories.android.R
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.presentation.auth.AuthGSComponent
import com.welmeren.presentation.auth.load.LoadBfbsFragment
import com.welmeren.presentation.auth.login.LoginValidationEvent.AuthValidationStatus.INVALID_AUTH
import com.welmeren.presentation.auth.login.LoginValidationEvent.AuthValidationStatus.INVALID_EMAIL
import com.welmeren.presentation.auth.login.LoginValidationEvent.AuthValidationStatus.VALID_AUTH
import com.welmeren.presentation.auth.login.LoginValidationEvent.AuthValidationStatus.VALID_EMAIL
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment

class RegisterBfbsFragment : BaseGuidedStepSupportFragment() {
    /**
     * Looked up from the hosting activity on first access, which happens on the first read of
     * viewModel.
     */
    private val authComponent: AuthGSComponent by lazy {
        DaggerUtils.getComponent<AuthGSComponent>(activity, AuthGSComponent::class.java)
    }
    /**
     * Nullable, so every use goes through ?. and a missing view model quietly skips validation and
     * string lookups.
     */
    val viewModel: LoginGSFragmentViewModel? by lazy {
        SSViewModelUtils.getViewModel(
            LoginGSFragmentViewModel::class.java,
            authComponent,
            this
        )
    }

    /**
     * Null whenever viewModel is null, in which case every getString call below yields null.
     */
    val resourceProvider: ResourceProvider? by lazy {
        viewModel?.resourceProvider
    }

    /**
     * Ordinals serve as action ids: REGISTER.ordinal is 0, the same value as the literal 0 passed
     * to findActionById and notifyActionChanged.
     */
    enum class BfbsLoginStep {
        REGISTER,
        LOGIN
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Tied to this fragment's view lifecycle. Both auth statuses share one branch and pass true
        // only for VALID_AUTH.
        viewModel?.validationEvents?.observe(viewLifecycleOwner, Observer<LoginValidationEvent?> { event ->
            when(event?.status) {
                VALID_EMAIL -> showEmail(event.value)
                INVALID_EMAIL -> showInvalidEmail()
                VALID_AUTH,
                INVALID_AUTH -> setAuthValid(event.status == VALID_AUTH)
                else -> Unit
            }
        })

        // Replaces the title set in onCreateGuidance. The editable action's title and description
        // are then rewritten and position 0 is refreshed, which matches because the email field is
        // the only non-button action.
        guidanceStylist.titleView.setText(resourceProvider?.getString(R.string.sign_up))
        findActionById(0).description = resourceProvider?.getString(R.string.enter_email_address)
        findActionById(0).title = resourceProvider?.getString(R.string.click_for_input)
        notifyActionChanged(0)
    }

    /**
     * The title here shows only until onActivityCreated overwrites it; the description is the
     * message given to create, and the icon is null when no context is attached.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = resourceProvider?.getString(R.string.login)
        val icon = context?.let { ContextCompat.getDrawable(it, R.drawable.logo_main) }
        return GuidanceStylist.Guidance(title, arguments?.getString("display_message"), null, icon)
    }

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        // The single email field gets id 0 and starts with empty edit text.
        addEditableAction(
            actions,
            BfbsLoginStep.REGISTER.ordinal.toLong(),
            resourceProvider?.getString(R.string.enter_email_address),
            resourceProvider?.getString(R.string.click_for_input),
            "",
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        )

    }

    override fun onCreateButtonActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        // The continue button starts disabled; only a VALID_AUTH event enables it, through
        // setAuthValid.
        var contButton = GuidedAction.Builder(activity)
            .clickAction(GuidedAction.ACTION_ID_OK)
            .build()
        actions.add(contButton)
        actions[actions.size - 1].isEnabled = false
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            // Reads the field's text again at click time rather than the last validated value.
            GuidedAction.ACTION_ID_OK -> openLoadStep(
                findActionById(BfbsLoginStep.REGISTER.ordinal.toLong()).editDescription.toString()
            )
        }
    }

    /**
     * Returning ACTION_ID_CURRENT keeps focus on the email field instead of moving to the next
     * action.
     */
    override fun onGuidedActionEditedAndProceed(action: GuidedAction): Long {
        submitEmail()
        return GuidedAction.ACTION_ID_CURRENT.toLong()
    }

    /**
     * Cancelling the edit still validates the remaining text, so the button state follows the
     * field either way.
     */
    override fun onGuidedActionEditCanceled(action: GuidedAction) {
        submitEmail()
    }

    /**
     * Nothing is returned here; the outcome arrives later as a LoginValidationEvent in the
     * observer set up in onActivityCreated.
     */
    fun submitEmail() {
        val email: String = findActionById(BfbsLoginStep.REGISTER.ordinal.toLong()).editDescription.toString()
        viewModel?.validateEmailInput(email)
    }

    fun openLoadStep(email: String?) {
        showProcessing()
        GuidedStepSupportFragment.add(
            fragmentManager,
            LoadBfbsFragment.newInstance(email, BfbsLoginStep.REGISTER)
        )
    }

    private fun showProcessing() {
        guidanceStylist.titleView.setText(resourceProvider?.getString(R.string.processing_ellipses))
    }

    /**
     * Shows the validated value as the action title; position 0 is the email field.
     */
    private fun showEmail(email: String) {
        findActionById(BfbsLoginStep.REGISTER.ordinal.toLong()).title = email
        notifyActionChanged(0)
    }

    private fun showInvalidEmail() {
        findActionById(BfbsLoginStep.REGISTER.ordinal.toLong()).title = resourceProvider?.getString(R.string.invalid_email)
        notifyActionChanged(0)
    }

    /**
     * Button actions are kept apart from the main actions, so the button's position must be looked
     * up before it can be refreshed.
     */
    private fun setAuthValid(isValid: Boolean) {
        findButtonActionById(GuidedAction.ACTION_ID_OK).isEnabled = isValid
        notifyButtonActionChanged(findButtonActionPositionById(GuidedAction.ACTION_ID_OK))
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {

        /**
         * Stores displayMessage under the key read back in onCreateGuidance; a null message leaves
         * the guidance without a description.
         */
        @JvmStatic
        fun create(displayMessage: String?): RegisterBfbsFragment {
            val instance = RegisterBfbsFragment()
            instance.arguments = Bundle().apply {
                putString("display_message", displayMessage)
            }
            return instance
        }
    }
}
