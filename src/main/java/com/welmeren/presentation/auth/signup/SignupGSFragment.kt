/*
 * Sign-up step whose submit pushes the registration loading step onto this fragment's own
 * guided-step stack.
 */
package com.welmeren.presentation.auth.signup

import androidx.leanback.app.GuidedStepSupportFragment
import com.welmeren.presentation.auth.load.LoadCustomRegisterFragment

class SignupGSFragment : BaseSignUpGSFragment() {

    override fun submitSignUp() {
        // The !! throws if the fragment is detached and has no fragment manager.
        fragmentManager!!.let {
            val fragment = LoadCustomRegisterFragment.newInstance() as GuidedStepSupportFragment
            GuidedStepSupportFragment.add(it, fragment)
        }
    }

    companion object {
        @JvmStatic
        fun create(): SignupGSFragment {
            return SignupGSFragment()
        }
    }
}
