/*
 * Builds a leanback guided-step sign-up form with email, password and confirm-password fields, an
 * agreement checkbox and a sign-up button that starts disabled, plus phone, gender and marketing
 * entries that appear only when their boolean resources are true. Each edit, agreement toggle or
 * gender pick reads the current field texts and passes them, with the resource flags, to
 * SignUpGSFragmentViewModel.validateSignUp. The results come back as validation events, observed
 * in onActivityCreated, which rewrite action titles and switch the button on or off. On a button
 * click the field values are copied onto LoginViewModel, then the abstract submitSignUp runs. The
 * companion-object ids link creation, lookup and validation, so they must stay in step with the
 * literal ids used in onCreateActions.
 */
package com.welmeren.presentation.auth.signup

import android.os.Bundle
import android.text.InputType
import androidx.core.content.ContextCompat
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.Observer
import com.realstories.android.R
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.utils.ResourceProvider
import com.welmeren.presentation.auth.AuthGSComponent
import com.welmeren.presentation.auth.load.LoginViewModel
import com.welmeren.presentation.auth.login.LoginValidationEvent.AuthValidationStatus.*
import com.welmeren.presentation.base.BaseGuidedStepSupportFragment

/**
 * Subclasses supply only submitSignUp; form layout, validation display and copying values onto
 * loginViewModel all happen here.
 */
abstract class BaseSignUpGSFragment : BaseGuidedStepSupportFragment() {

    // Dagger
    private val authComponent: AuthGSComponent by lazy {
        // Looked up once, on first use, from the hosting activity; both view models below are
        // obtained through this same component.
        DaggerUtils.getComponent(activity, AuthGSComponent::class.java)
    }

    /**
     * Receives email, password, phone, marketing choice and gender in onGuidedActionClicked; it is
     * not private, so code outside this class can reach the same instance.
     */
    val loginViewModel by lazy {
        SSViewModelUtils.getViewModel(LoginViewModel::class.java, authComponent, activity)
    }

    private val signUpViewModel by lazy {
        // Runs the sign-up validation and publishes its outcome through validationEvents.
        SSViewModelUtils.getViewModel(SignUpGSFragmentViewModel::class.java, authComponent, activity)
    }

    private val resourceProvider: ResourceProvider? by lazy {
        // Taken from loginViewModel; if that is null this stays null, and every title read through
        // it becomes null.
        loginViewModel?.resourceProvider
    }

    private val clickForInputText by lazy {
        // Placeholder description for every editable field; setGuidedActionError also uses it to
        // recognise an untouched field, and resetPhoneInput restores it.
        resourceProvider?.getString(R.string.click_for_input)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed; each status rewrites one action's title, and a null status does
        // nothing.
        signUpViewModel.validationEvents.observe(viewLifecycleOwner, Observer { event ->
            when(event?.status){

                // Email
                VALID_EMAIL -> setEmailText(event.value)
                INVALID_EMAIL -> showInvalidEmailError()

                // Password
                EMPTY_PASSWORD -> showEmptyPasswordError()
                PASSWORD_NOT_MATCH -> showPasswordMismatchError()
                PASSWORD_MATCH -> hidePasswordMismatchError()
                // A valid password swaps the error title for the asterisk text, the same text
                // hidePasswordMismatchError uses for the confirm field.
                VALID_PASSWORD -> hidePasswordAsterisk()

                // Agreement
                AGREEMENT_NOT_CHECKED -> showAgreementWarning()
                AGREEMENT_CHECKED -> clearAgreementWarning()
                // These are the only statuses that touch the button: VALID_AUTH enables it,
                // INVALID_AUTH disables it.
                VALID_AUTH, INVALID_AUTH -> setAgreementChecked(event.status == VALID_AUTH)

                // Phone
                VALID_PHONE -> setPhoneText(event.detail)
                INVALID_PHONE -> showInvalidPhoneError()
                EMPTY_PHONE -> resetPhoneInput()

                // Gender
                GENDER_SELECTED -> clearGenderWarning()
                GENDER_NOT_SELECTED -> showGenderWarning()
                null -> Unit
            }

        })
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Null when there is no activity, which gives a guidance with no icon.
        val logo = activity?.let { context -> ContextCompat.getDrawable(context, R.drawable.logo_main) }
        return GuidanceStylist.Guidance(
                resourceProvider?.getString(R.string.sign_up),
                null,
                null,
                logo)
    }

    /**
     * The literal ids match the companion constants (0 email, 4 phone, 1 password, 2 confirm, 6
     * gender, 5 marketing, 3 agreement). Display order follows the order of the add calls, not the
     * ids, so phone sits between email and password.
     */
    override fun onCreateActions(actions: List<GuidedAction>, savedInstanceState: Bundle?) {

        // Email
        addEditableAction(actions,
                0,
                resourceProvider?.getString(R.string.enter_email_address),
                clickForInputText,
                "",
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)

        // Phone
        if(resources.getBoolean(R.bool.show_phone_number_registration_field)) {
            // Added only when the flag is true; otherwise findActionById(PHONE_ID) finds nothing
            // and the phone value reads as null everywhere.
            addEditableAction(actions,
                    4,
                    resourceProvider?.getString(R.string.enter_phone_number),
                    clickForInputText,
                    "",
                    InputType.TYPE_CLASS_PHONE)
        }

        // Password
        addEditableAction(actions,
                1,
                resourceProvider?.getString(R.string.enter_password),
                clickForInputText,
                "",
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)

        addEditableAction(actions,
                2,
                resourceProvider?.getString(R.string.confirm_password),
                clickForInputText,
                "",
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)

        if (resources.getBoolean(R.bool.show_gender_registration_field)) {

            // Gender
            val subActions = ArrayList<GuidedAction>()
            // Both sub-actions share DEFAULT_CHECK_SET_ID, so leanback treats them as a radio
            // group in which checking one unchecks the other.
            addActionWithCheckSetId(subActions,
                    GENDER_MALE,
                    resourceProvider?.getString(R.string.gender_male),
                    GuidedAction.DEFAULT_CHECK_SET_ID)
            addActionWithCheckSetId(subActions,
                    GENDER_FEMALE,
                    resourceProvider?.getString(R.string.gender_female),
                    GuidedAction.DEFAULT_CHECK_SET_ID)
            // Parent id 6 equals GENDER_ID; the gender warning methods look it up by that value.
            addActionWithSubActions(actions,
                    subActions,
                    6,
                    resourceProvider?.getString(R.string.gender))
        }

        // Marketing
        if(resources.getBoolean(R.bool.show_marketing_checkbox)) {
            // Starts unchecked; its state is read only at submit time and never goes into
            // validation.
            addCheckableAction(actions,
                    5,
                    resourceProvider?.getString(R.string.registration_marketing_checkbox_text),
                    "",
                    false)
        }

        // Agreement
        addCheckableAction(actions,
                3,
                resourceProvider?.getFormattedString(R.string.agreement_text, *arrayOf(getString(R.string.app_name))),
                "",
                false)
    }

    override fun onCreateButtonActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val action = GuidedAction.Builder(activity)
                .id(BUTTON_NEXT_ID)
                .title(resourceProvider?.getString(R.string.sign_up))
                .build()
        actions.add(action)
        // The button stays disabled until a VALID_AUTH event reaches setAgreementChecked.
        actions[actions.size - 1].isEnabled = false
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Submit path: values are copied onto loginViewModel without revalidating, on the
        // reasoning that the button is enabled only after VALID_AUTH.
        if (action.id == BUTTON_NEXT_ID) {

            var temp = this.findActionById(EMAIL_ID)
            val newEmail = temp?.editDescription
            // A field that is absent or has no text leaves the matching loginViewModel value
            // untouched.
            if (newEmail != null) {
                loginViewModel?.email = newEmail.toString()
            }

            temp = this.findActionById(PASSWORD_ID)
            val newPassword = temp?.editDescription
            if (newPassword != null) {
                loginViewModel?.password = newPassword.toString()
            }

            temp = this.findActionById(PHONE_ID)
            val newPhone = temp?.editDescription
            if (newPhone != null) {
                val phoneNumber = newPhone.toString()
                // An empty phone is not written, so any phone already on loginViewModel stays as
                // it was.
                if (phoneNumber.isNotEmpty()) {
                    loginViewModel?.phone = phoneNumber
                }
            }

            temp = this.findActionById(MARKETING_ID)
            val newMarketing = temp?.isChecked
            if (newMarketing != null) {
                loginViewModel?.marketingOptIn = newMarketing
            }

            // The literal 6 is GENDER_ID. With the shared check set at most one sub-action is
            // checked, and if neither is, gender is not written.
            temp = this.findActionById(6)
            val list = temp?.subActions
            if (list != null) {
                for (subAction in list) {
                    if (subAction.isChecked) {
                        if (subAction.id == GENDER_MALE) {
                            loginViewModel?.gender = "Male"
                        } else if (subAction.id == GENDER_FEMALE) {
                            loginViewModel?.gender = "Female"
                        }
                    }
                }
            }

            // Runs only after every available field has been copied, so submitSignUp sees the
            // current values.
            submitSignUp()

        }else if(action.id == AGREEMENT_ID) {
            // Stores the checkbox state for validateInputs, falling back to false when the action
            // is missing, then revalidates.
            agreementChecked = this.findActionById(AGREEMENT_ID)?.isChecked ?: false
            validateInputs()
        }
    }

    override fun onSubGuidedActionClicked(action: GuidedAction?): Boolean {
        // Only gender picks count; genderChecked takes the clicked sub-action's own checked state.
        if (action != null && (action.id == GENDER_MALE || action.id == GENDER_FEMALE)) {
            genderChecked = action.isChecked
            validateInputs()
        }
        // The super result is returned unchanged, so leanback's default handling of the sub-action
        // click still applies.
        return super.onSubGuidedActionClicked(action)
    }

    abstract fun submitSignUp()

    override fun onGuidedActionEdited(action: GuidedAction) {
        // Every finished edit revalidates the whole form, not only the field that changed.
        validateInputs()
    }

    override fun onGuidedActionEditedAndProceed(action: GuidedAction): Long {
        validateInputs()
        // ACTION_ID_CURRENT keeps focus on the edited action instead of moving on.
        return GuidedAction.ACTION_ID_CURRENT
    }

    // Hack to display input error.
    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        // Posting defers the work until the focus change has been handled. Each of the four calls
        // finds an editable field by its prompt text within inputs.
        view?.post {
            val inputs = inputTexts

            this@BaseSignUpGSFragment
                    .setGuidedActionError(inputs,
                            resourceProvider?.getString(R.string.enter_email_address),
                            EMAIL_ID.toInt())

            this@BaseSignUpGSFragment
                    .setGuidedActionError(inputs,
                            resourceProvider?.getString(R.string.enter_phone_number),
                            PHONE_ID.toInt())

            this@BaseSignUpGSFragment
                    .setGuidedActionError(inputs,
                            resourceProvider?.getString(R.string.enter_password),
                            PASSWORD_ID.toInt())

            this@BaseSignUpGSFragment
                    .setGuidedActionError(inputs,
                            resourceProvider?.getString(R.string.confirm_password),
                            PASSWORD_CONFIRM_ID.toInt())
        }
    }

    /**
     * Re-applies a field's typed text when validation has replaced its title. If the prompt is not
     * found in inputs it returns at once, and it also does nothing when the text is empty, the
     * placeholder, one of the error texts or the asterisk text. Otherwise it writes the text back
     * to editDescription, redraws the row, and calls onGuidedActionEditedAndProceed, which runs
     * validateInputs again.
     */
    private fun setGuidedActionError(inputs: List<String>, searchString: String?, actionId: Int) {
        val index = inputs.indexOf(searchString)

        if (index == -1) return

        val originalInput = getInputText(index)

        if (originalInput.isNotEmpty() && originalInput != clickForInputText) {
            if (!(originalInput == resourceProvider?.getString(R.string.invalid_email)
                            || originalInput == resourceProvider?.getString(R.string.invalid_phone)
                            || originalInput == resourceProvider?.getString(R.string.password_not_empty)
                            || originalInput == resourceProvider?.getString(R.string.mismatching_password_validator_error)
                            || originalInput == getString(R.string.asterisk_hide_pass))) {

                // If the text is none of the error or placeholder texts, it is some previous valid input on which an
                // error is triggered by the auth validator. So set the input text for error.

                val action = findActionById(actionId.toLong())
                action.editDescription = originalInput
                notifyActionChanged(findActionPositionById(actionId.toLong()))
                onGuidedActionEditedAndProceed(action!!)
            }
        }
    }

    /**
     * Each show, hide or set helper below changes one action's title, then calls
     * notifyActionChanged at that action's position so the list redraws it.
     */
    private fun showInvalidEmailError() {
        val emailAction = findActionById(EMAIL_ID)
        emailAction?.title = resourceProvider?.getString(R.string.invalid_email)
        notifyActionChanged(findActionPositionById(EMAIL_ID))
    }

    private fun showInvalidPhoneError() {
        val phoneAction = findActionById(PHONE_ID)
        phoneAction?.title = resourceProvider?.getString(R.string.invalid_phone)
        notifyActionChanged(findActionPositionById(PHONE_ID))
    }

    private fun resetPhoneInput() {
        val phoneAction = findActionById(PHONE_ID)
        // An empty phone brings back the placeholder title instead of leaving an error.
        phoneAction?.title = clickForInputText
        notifyActionChanged(findActionPositionById(PHONE_ID))
    }

     private fun showEmptyPasswordError() {
        val passwordAction = findActionById(PASSWORD_ID)
        passwordAction?.title =
                resourceProvider?.getString(R.string.password_not_empty)
        notifyActionChanged(findActionPositionById(PASSWORD_ID))
    }

    private fun hidePasswordAsterisk() {
        val passwordAction = findActionById(PASSWORD_ID)
        // Read through getString rather than resourceProvider, so this title does not depend on
        // loginViewModel.
        passwordAction?.title = getString(R.string.asterisk_hide_pass)
        notifyActionChanged(findActionPositionById(PASSWORD_ID))
    }

    private fun setEmailText(text: String) {
        val emailAction = findActionById(EMAIL_ID)
        emailAction?.title = text
        notifyActionChanged(findActionPositionById(EMAIL_ID))
    }

    private fun setPhoneText(text: String) {
        val phoneAction = findActionById(PHONE_ID)
        phoneAction?.title = text
        notifyActionChanged(findActionPositionById(PHONE_ID))
    }

    private fun setAgreementChecked(isChecked: Boolean) {
        // The button is found among the button actions, not the guided actions, so it has its own
        // lookup and notify calls.
        findButtonActionById(BUTTON_NEXT_ID)?.isEnabled = isChecked
        notifyButtonActionChanged(findButtonActionPositionById(BUTTON_NEXT_ID))
    }

    /**
     * Fields that are missing or empty give null strings. The three resource flags tell the
     * validator which optional fields exist and whether phone may be left out.
     */
    private fun validateInputs() {
        val email = findActionById(EMAIL_ID)?.editDescription?.toString()
        val phone = findActionById(PHONE_ID)?.editDescription?.toString()
        val password = findActionById(PASSWORD_ID)?.editDescription?.toString()
        val passwordConfirm = findActionById(PASSWORD_CONFIRM_ID)?.editDescription?.toString()
        signUpViewModel.validateSignUp(email,
                phone,
                password,
                passwordConfirm,
                agreementChecked,
                resources.getBoolean(R.bool.show_phone_number_registration_field),
                resources.getBoolean(R.bool.is_phone_number_optional),
                resources.getBoolean(R.bool.show_gender_registration_field),
                genderChecked)
    }

    private fun showPasswordMismatchError() {
        val passwordConfirmAction = findActionById(PASSWORD_CONFIRM_ID)
        passwordConfirmAction?.title = resourceProvider?.getString(R.string.mismatching_password_validator_error)
        notifyActionChanged(findActionPositionById(PASSWORD_CONFIRM_ID))
    }

    private fun hidePasswordMismatchError() {
        val passwordConfirmAction = findActionById(PASSWORD_CONFIRM_ID)
        passwordConfirmAction?.title = getString(R.string.asterisk_hide_pass)
        notifyActionChanged(findActionPositionById(PASSWORD_CONFIRM_ID))
    }

    private fun showAgreementWarning() {
        val agreementAction = findActionById(AGREEMENT_ID)
        agreementAction?.title = resourceProvider?.getString(R.string.agreement_warning)
        notifyActionChanged(findActionPositionById(AGREEMENT_ID))
    }

    private fun clearAgreementWarning() {
        val agreementAction = findActionById(AGREEMENT_ID)
        // An empty title clears the warning rather than restoring the original agreement text.
        agreementAction?.title = ""
        notifyActionChanged(findActionPositionById(AGREEMENT_ID))
    }

    private fun showGenderWarning() {
        // Looked up with the literal 6 but positioned with GENDER_ID, which has the same value.
        val genderAction = findActionById(6)
        genderAction?.title = resourceProvider?.getString(R.string.gender_selection_warning)
        notifyActionChanged(findActionPositionById(GENDER_ID))
    }

    private fun clearGenderWarning() {
        val genderAction = findActionById(6)
        genderAction?.title = ""
        notifyActionChanged(findActionPositionById(GENDER_ID))
    }

    override fun onDestroyView() {
        // Adds no behaviour beyond the superclass.
        super.onDestroyView()
    }

    /**
     * Ids 0 to 8 identify the guided actions and gender sub-actions; the button uses -4, kept
     * apart from them.
     */
    companion object {
        //Action IDs
        const val EMAIL_ID: Long = 0
        const val PASSWORD_ID: Long = 1
        const val PASSWORD_CONFIRM_ID: Long = 2
        const val AGREEMENT_ID: Long = 3
        const val PHONE_ID: Long = 4
        const val MARKETING_ID: Long = 5
        const val GENDER_ID: Long = 6
        const val GENDER_MALE: Long = 7
        const val GENDER_FEMALE: Long = 8
        const val BUTTON_NEXT_ID: Long = -4
    }

    /**
     * Both start false and change only through clicks; validateInputs reads them each time it
     * runs.
     */
    private var agreementChecked = false
    private var genderChecked = false
}
