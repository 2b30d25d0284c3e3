/*
 * Shows a full-screen start-up pop-up whose image, texts, colours, text sizes, positions and
 * call-to-action all come from a StartUpPopUp record read through the view model's account data
 * source. I0 builds the Dagger component and view model, onCreateView inflates the layout with its
 * content hidden, and i1 registers a one-shot lifecycle observer that wires the loading spinner,
 * reads popUp and starts the Glide image load. populateViews is called only from Glide's success
 * callback, so the content stays hidden when the image fails to load. Taps on the call-to-action
 * and sign-in views go through handleDeepLink, which opens login, register or plan-picking auth
 * dialogs.
 */
package com.welmeren.presentation.popup

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.realstories.android.R
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.SSApplication
import com.welmeren.common.auth.NewAuthViewModel
import com.welmeren.common.data.models.api.models.StartUpPopUp
import com.welmeren.common.di.DaggerUtils
import com.welmeren.common.di.SSViewModelUtils
import com.welmeren.common.utils.glide.GlideApp
import com.welmeren.databinding.PopUpLayoutBinding
import io.reactivex.disposables.CompositeDisposable

/**
 * Exposes its Dagger component through HasComponent, so component() returns null until I0 has run.
 */
class PopUpDialog : AppCompatDialogFragment(), DaggerUtils.HasComponent<PopUpDialogComponent> {

    /**
     * Set once in I0. It is the same instance that the view model is built with and injected with.
     */
    private var component: PopUpDialogComponent? = null
    /**
     * Null until I0 assigns it. Every use goes through ?., so a missing view model leaves texts on
     * their raw keys and skips the login paths.
     */
    protected var viewModel: PopUpViewModel? = null
        private set

    private lateinit var binding: PopUpLayoutBinding

    private val disposables = CompositeDisposable()
    /**
     * Null until the observer in i1 reads it. Each bind method tests its flags with == true, so a
     * null popUp hides the exit button, title, description and sign-in views.
     */
    private var popUp: StartUpPopUp? = null

    override fun component(): PopUpDialogComponent? {
        return component
    }

    /**
     * Uses the same dialog style as onCreateDialog, so the fragment and the dialog it creates
     * share one full-screen theme.
     */
    override fun I0(savedInstanceState: Bundle?) {
        super.I0(savedInstanceState)
        val component = DaggerPopUpDialogComponent.builder()
            .appComponent(SSApplication.getAppComponent(context))
            .build()
        this.component = component
        // The view model is obtained with the new component and then injected with it, before any
        // view or lifecycle callback reads it.
        viewModel = SSViewModelUtils.getViewModel(PopUpViewModel::class.java, component, this)
        viewModel?.inject(component)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AuthFullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PopUpLayoutBinding.inflate(layoutInflater, container, false)
        // Content starts hidden and is revealed only by populateViews after the background image
        // has loaded. popUpProgress is toggled separately by the loading LiveData.
        binding.popUpContent.visibility = View.GONE
        return binding.root
    }

    override fun N0() {
        super.N0()
        disposables.d()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AppCompatDialog {
        // Anonymous dialog whose only change is its Back handling, which depends on the popUp
        // field of the enclosing fragment.
        return object : AppCompatDialog(this@PopUpDialog.context, R.style.AuthFullScreenDialog) {
            override fun onBackPressed() {
                // Pop nested screens first; otherwise dismiss when the pop-up allows it,
                // or close the hosting activity.
                if (K().m0() > 1) {
                    K().T0()
                } else {
                    // A null popUp counts as "no exit option" here, so pressing Back before the
                    // pop-up data arrives also finishes the activity.
                    if (popUp?.exitOptionEnabled == true) {
                        j2()
                    } else {
                        this@PopUpDialog.activity?.finish()
                    }
                }
            }
        }
    }

    override fun f1() {
        super.f1()
        // Forces the dialog window to match the parent in both dimensions, on top of the
        // full-screen style.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun i1(savedInstanceState: Bundle?) {
        super.i1(savedInstanceState)

        // The observer removes itself in its first onCreate callback, so the spinner wiring, the
        // popUp read and the image load happen once for each registration.
        activity?.lifecycle?.a(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                // Tied to viewLifecycleOwner, so the progress updates stop when the fragment's
                // view is destroyed, even though the observer itself is attached to the activity.
                viewModel?.getLoading()?.observe(viewLifecycleOwner, { isLoading ->
                    binding.popUpProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
                })

                // Must be read before loadBackgroundImage, which picks its URL from popUp, and
                // before the bind methods that Glide's callback triggers.
                popUp = viewModel?.accountDataSource()?.getStartUpPopUp()
                loadBackgroundImage()
            }
        })
    }

    /**
     * Two input forms are accepted. A value starting with '#' goes to Color.parseColor, so
     * "#FF0000" gives opaque red, and a malformed value such as "#12" makes it throw
     * IllegalArgumentException. Any other value is looked up as a colour resource name in the
     * activity's package.
     */
    private fun parseColour(colour: String?): Int {
        return if (colour?.firstOrNull() == '#') {
            Color.parseColor(colour)
        } else {
            val context = context
            if (context == null) {
                -1
            } else {
                // getIdentifier returns 0 for an unknown name, and null or empty input is mapped
                // to 0 directly. Both cases, like a missing context, yield -1, which as an ARGB
                // int is 0xFFFFFFFF, opaque white.
                val colourId = if (colour.isNullOrEmpty()) 0 else resources.getIdentifier(colour, "color", activity?.packageName)
                if (colourId == 0) -1 else ContextCompat.getColor(context, colourId)
            }
        }
    }

    /**
     * Only three outcomes exist: a login dialog, a register dialog, or a plan picker. Any other
     * link, or a link whose gate is off, does nothing. A login or register link with login
     * unavailable falls through to the subscription check and is ignored unless it also matches a
     * subscribe value.
     */
    private fun handleDeepLink(deeplink: String?) {
        // Three values count as subscribe links: the deep_link_subscribe string and the literals
        // "yearly" and "monthly".
        val isSubscribeDeeplink =
            getString(R.string.deep_link_subscribe) == deeplink || deeplink == "yearly" || deeplink == "monthly"

        if (getString(R.string.deep_link_login) == deeplink && viewModel?.isLoginAvailable() == true) {
            AuthDialogMobile.show(
                K(),
                listOf("free"),
                NewAuthViewModel.AuthStep.LOGIN
            ) { success, _ ->
                if (success) {
                    this.j2()
                }
            }
            // Returning here keeps a login link from also reaching the subscription branch below.
            return
        } else if (
            getString(R.string.deep_link_register) == deeplink &&
            viewModel?.isLoginAvailable() == true
        ) {
            AuthDialogMobile.show(
                K(),
                listOf("free"),
                NewAuthViewModel.AuthStep.REGISTER
            ) { success, _ ->
                if (success) {
                    this.j2()
                }
            }
            return
        }

        // Despite the name, plan picking is gated on isSubscriptionEnabled.
        val isAuthorEnabled = viewModel?.accountDataSource()?.isSubscriptionEnabled() == true

        if (isAuthorEnabled && isSubscribeDeeplink) {
            val entitlement: String?
            val matchingEntitlement =
                viewModel?.accountDataSource()?.getSubscriptions()?.getSubscriptionsByKey()?.get(deeplink)
            val enabled = !matchingEntitlement.isNullOrEmpty()

            // A missing or empty list falls back to the "free" entitlement, so the plan picker
            // still opens.
            entitlement = if (enabled) {
                matchingEntitlement?.get(0)?.getEntitlement()
            } else {
                "free"
            }

            // Unlike the login and register paths, no completion callback is supplied, so a
            // purchase made here does not close this pop-up from this code.
            AuthDialogMobile.showWithDeepLink(
                K(),
                listOf(entitlement),
                NewAuthViewModel.AuthStep.PICK_PLAN,
                deeplink,
                null
            )
        }
    }

    /**
     * Converts a configured percentage into a fraction, so an offset of 30 becomes 0.3.
     */
    private fun percentToFraction(offset: Float): Float {
        return offset / 100f
    }

    /**
     * Fallback used when no description offset parses. It places the description under the title
     * with a 2 px margin and ties its bottom to the top of the call-to-action button.
     */
    private fun constrainDescription() {
        val constraintSet = ConstraintSet()
        constraintSet.f(context, R.layout.pop_up_layout)
        constraintSet.connect(
            binding.popUpDescription.id,
            ConstraintSet.TOP,
            binding.popUpTitle.id,
            ConstraintSet.BOTTOM,
            2
        )
        constraintSet.connect(
            binding.popUpDescription.id,
            ConstraintSet.BOTTOM,
            binding.popUpCtaButton.id,
            ConstraintSet.TOP
        )
        constraintSet.c(binding.root)
    }

    /**
     * Fallback used when no title offset parses. It pins the title's top to the parent and its
     * bottom to the description's top with a 2 px margin.
     */
    private fun constrainTitle() {
        val constraintSet = ConstraintSet()
        constraintSet.f(context, R.layout.pop_up_layout)
        constraintSet.connect(
            binding.popUpTitle.id,
            ConstraintSet.TOP, ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            binding.popUpTitle.id,
            ConstraintSet.BOTTOM,
            binding.popUpDescription.id,
            ConstraintSet.TOP,
            2
        )
        constraintSet.c(binding.root)
    }

    private fun applyLayoutBias(view: View, offset: Float) {
        // The cast throws ClassCastException if the view is not a direct child of a
        // ConstraintLayout.
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.h = ConstraintLayout.LayoutParams.PARENT_ID
        params.k = ConstraintLayout.LayoutParams.PARENT_ID
        // Receives the fraction from percentToFraction, for example 0.4 for a configured "40".
        // requestLayout is needed because the params are changed in place.
        params.A = offset
        view.requestLayout()
    }

    private fun loadBackgroundImage() {

        // Tablets use the landscape image and the landscape size and offset fields, and phones use
        // the portrait ones. The same flag is passed on to populateViews.
        val isTablet = resources.getBoolean(R.bool.is_tablet)
        val imageUrl = if (isTablet) {
            popUp?.imageLandscape
        } else {
            popUp?.imagePortrait
        }

        GlideApp.with(binding.popUpImage.context)
            .load(imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // This is the only caller of populateViews. Returning false lets Glide still
                    // place the drawable into popUpImage.
                    populateViews(isTablet)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the content view stays GONE, and no other fallback happens here.
                    return false
                }

            }).into(binding.popUpImage)
    }

    private fun bindCtaButton() {
        // Falls back to the raw localisation key when the view model, the resource provider or the
        // localised string is missing.
        binding.popUpCtaButton.text = viewModel?.getResourceProvider()?.getLocalisedString(popUp?.ctaButtonLocalisationKey)
            ?: popUp?.ctaButtonLocalisationKey

        // API 29 and above use BlendModeColorFilter. Older versions use the deprecated PorterDuff
        // overload with the equivalent SRC_ATOP mode, which tints the button background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.popUpCtaButton.background.colorFilter = BlendModeColorFilter(
                parseColour(popUp?.ctaButtonColour), BlendMode.SRC_ATOP
            )
        } else {
            @Suppress("DEPRECATION")
            binding.popUpCtaButton.background.setColorFilter(
                parseColour(popUp?.ctaButtonColour),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        // An unparseable or unknown colour gives white text (-1), as described for parseColour.
        binding.popUpCtaButton.setTextColor(parseColour(popUp?.ctaButtonTextColour))

        binding.popUpCtaButton.setOnClickListener {
            handleDeepLink(popUp?.ctaButtonDeeplink)
        }
    }

    private fun bindExitButton() {
        // The same flag also decides the Back behaviour in onCreateDialog, so the visible close
        // button and Back stay consistent.
        if (popUp?.exitOptionEnabled == true) {
            binding.popUpExit.visibility = View.VISIBLE

            // The icon is set only when a context is available. Otherwise the layout's own
            // drawable stays in place.
            context?.let { ctx ->
                binding.popUpExit.setImageDrawable(
                    ContextCompat.getDrawable(ctx, R.drawable.ic_close_24dp_focusable)
                )
            }

            binding.popUpExit.setOnClickListener {
                this.j2()
            }

            // The tint is applied after the icon is set, so it affects the new drawable rather
            // than the previous one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.popUpExit.drawable.colorFilter = BlendModeColorFilter(
                    parseColour(popUp?.otherTextColours), BlendMode.SRC_ATOP
                )
            } else {
                @Suppress("DEPRECATION")
                binding.popUpExit.drawable.setColorFilter(
                    parseColour(popUp?.otherTextColours),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            binding.popUpExit.visibility = View.GONE
        }
    }

    /**
     * Text comes from the localised key or the raw key. A size string such as "18" is applied in
     * sp through the textSize setter, while a missing or unparseable size falls back to the
     * dimension resource in pixels.
     */
    private fun bindDescription(isTablet: Boolean) {
        if (popUp?.descriptionEnabled == true) {
            binding.popUpDescription.visibility = View.VISIBLE

            binding.popUpDescription.text = viewModel?.getResourceProvider()?.getLocalisedString(
                popUp?.descriptionLocalisationKey
            ) ?: popUp?.descriptionLocalisationKey

            binding.popUpDescription.setTextColor(
                parseColour(popUp?.otherTextColours)
            )

            if (isTablet) {
                val descriptionSize = popUp?.descriptionTextSizeLandscape?.toFloatOrNull()
                if (descriptionSize != null) {
                    binding.popUpDescription.textSize = descriptionSize
                } else {
                    binding.popUpDescription.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.start_up_pop_up_description_text_size)
                    )
                }
                // A parseable offset positions the description by fraction of the parent.
                // Otherwise constrainDescription chains it between the title and the button.
                val descriptionOffset = popUp?.descriptionOffsetLandscape?.toFloatOrNull()
                if (descriptionOffset != null) {
                    applyLayoutBias(binding.popUpDescription, percentToFraction(descriptionOffset))
                } else {
                    constrainDescription()
                }
            } else {
                val descriptionSize = popUp?.descriptionTextSizePortrait?.toFloatOrNull()
                if (descriptionSize != null) {
                    binding.popUpDescription.textSize = descriptionSize
                } else {
                    binding.popUpDescription.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.start_up_pop_up_description_text_size)
                    )
                }
                val descriptionOffset = popUp?.descriptionOffsetPortrait?.toFloatOrNull()
                if (descriptionOffset != null) {
                    applyLayoutBias(binding.popUpDescription, percentToFraction(descriptionOffset))
                } else {
                    constrainDescription()
                }
            }
        } else {
            binding.popUpDescription.visibility = View.GONE
        }
    }

    private fun bindSignIn() {
        // One flag shows or hides both the "already subscriber" label and the sign-in link
        // together.
        if (popUp?.existingSignInEnabled == true) {
            binding.popUpAlreadySubscriber.visibility = View.VISIBLE

            binding.popUpAlreadySubscriber.text = viewModel?.getResourceProvider()?.getLocalisedString(
                popUp?.alreadySubscriberLocalisationKey
            ) ?: popUp?.alreadySubscriberLocalisationKey

            binding.popUpAlreadySubscriber.setTextColor(
                parseColour(popUp?.otherTextColours)
            )

            binding.popUpSignIn.visibility = View.VISIBLE

            val signInText =
                viewModel?.getResourceProvider()?.getLocalisedString(popUp?.signInLocalisationKey) ?: popUp?.signInLocalisationKey ?: ""
            val content = SpannableString(signInText)

            // The underline covers the whole sign-in text; a missing text becomes empty and gives a zero-length span.
            content.setSpan(
                UnderlineSpan(),
                0,
                signInText?.length ?: 0,
                0
            )

            binding.popUpSignIn.text = content

            binding.popUpSignIn.setTextColor(
                parseColour(popUp?.otherTextColours)
            )

            // Reuses the login deep link, so this tap opens login only when isLoginAvailable is
            // true. Otherwise it falls through handleDeepLink's subscription check.
            binding.popUpSignIn.setOnClickListener {
                handleDeepLink(getString(R.string.deep_link_login))
            }
        } else {
            binding.popUpAlreadySubscriber.visibility = View.GONE
            binding.popUpSignIn.visibility = View.GONE
        }
    }

    /**
     * Follows the same pattern as bindDescription but uses titleTextColour. A parseable offset
     * applies a bias, and otherwise constrainTitle ties the title to the parent top and the
     * description.
     */
    private fun bindTitle(isTablet: Boolean) {
        if (popUp?.titleEnabled == true) {

            binding.popUpTitle.visibility = View.VISIBLE

            binding.popUpTitle.text = viewModel?.getResourceProvider()?.getLocalisedString(
                popUp?.titleLocalisationKey
            ) ?: popUp?.titleLocalisationKey

            binding.popUpTitle.setTextColor(
                parseColour(popUp?.titleTextColour)
            )

            if (isTablet) {
                val titleSize = popUp?.titleTextSizeLandscape?.toFloatOrNull()
                if (titleSize != null) {
                    binding.popUpTitle.textSize = titleSize
                } else {
                    binding.popUpTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.start_up_pop_up_title_text_size)
                    )
                }
                val titleOffset = popUp?.titleOffsetLandscape?.toFloatOrNull()
                if (titleOffset != null) {
                    applyLayoutBias(binding.popUpTitle, percentToFraction(titleOffset))
                } else {
                    constrainTitle()
                }
            } else {
                val titleSize = popUp?.titleTextSizePortrait?.toFloatOrNull()
                if (titleSize != null) {
                    binding.popUpTitle.textSize = titleSize
                } else {
                    binding.popUpTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.start_up_pop_up_title_text_size)
                    )
                }
                val titleOffset = popUp?.titleOffsetPortrait?.toFloatOrNull()
                if (titleOffset != null) {
                    applyLayoutBias(binding.popUpTitle, percentToFraction(titleOffset))
                } else {
                    constrainTitle()
                }
            }
        } else {
            binding.popUpTitle.visibility = View.GONE
        }
    }

    private fun populateViews(isTablet: Boolean) {
        // The content is revealed before binding. Each bind method then shows or hides its own
        // views according to the popUp flags.
        binding.popUpContent.visibility = View.VISIBLE
        bindExitButton()
        bindTitle(isTablet)
        bindDescription(isTablet)
        bindCtaButton()
        bindSignIn()
    }

    companion object {
        /**
         * Each call creates a fresh instance with no arguments and passes the "popup" tag along
         * with the manager. All pop-up data is read later from the view model.
         */
        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            PopUpDialog().y2(fragmentManager, "popup")
        }
    }
}
