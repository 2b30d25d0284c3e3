/*
 * Shows a title and message in a dialog with a single button that only dismisses it. The static
 * show builds the fragment, stores both texts in its arguments and shows it under the tag
 * "guidance". onCreateDialog reads them back from those arguments.
 */
package com.welmeren.presentation.live

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.realstories.android.R

/** A programme's viewer guidance in a dialog. */
class GuidanceFragment : DialogFragment() {

    /**
     * requireArguments throws if the fragment was made without arguments, so create it through
     * show rather than the bare constructor.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getCharSequence(TITLE))
            .setMessage(requireArguments().getString(MESSAGE))
            .setPositiveButton(R.string.dismiss_error, null)
            .create()

    companion object {
        private const val TITLE = "TITLE"
        private const val MESSAGE = "MESSAGE"

        // The title is stored as a CharSequence and the message as a String, matching the getters
        // that onCreateDialog uses under the same keys.
        fun show(fragmentManager: FragmentManager, title: CharSequence, message: String) {
            GuidanceFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence(TITLE, title)
                    putString(MESSAGE, message)
                }
            }.show(fragmentManager, "guidance")
        }
    }
}
