package com.welmeren.common.presentation.popup

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.realstories.android.R
import com.welmeren.common.data.models.api.models.StartUpPopUp
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.di.component.SSActivityComponent
import com.welmeren.common.presentation.base.BaseViewModel
import com.welmeren.presentation.popup.PopUpViewModel

/**
 * The full-screen start-up pop-up's base: its view model from the host activity's component, the
 * pop-up it shows, and the colour and offset rules of the start-up file.
 */
abstract class BasePopUpDialog : AppCompatDialogFragment() {

    protected var viewModel: BaseViewModel? = null
        private set
    protected var popUp: StartUpPopUp? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = SSViewModelUtils.getViewModel(
            PopUpViewModel::class.java,
            DaggerUtils.getComponent(requireActivity(), SSActivityComponent::class.java),
            this
        )
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AuthFullScreenDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    protected fun bindPopUp(popUp: StartUpPopUp?) {
        this.popUp = popUp
    }

    /** "#RRGGBB" (or "#AARRGGBB") as given; anything else names a colour resource; -1 (white) without a context. */
    protected fun parseColour(colour: String?): Int {
        if (colour?.firstOrNull() == '#') {
            return Color.parseColor(colour)
        }
        val context = context ?: return -1
        return ContextCompat.getColor(context, resources.getIdentifier(colour, "color", context.packageName))
    }

    protected fun translateView(view: View, offset: Float) {
        view.translationY = offset
    }

    /** An offset of the start-up file, in dp, in this screen's pixels. */
    protected fun calculateOffset(offset: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset, resources.displayMetrics)
}
