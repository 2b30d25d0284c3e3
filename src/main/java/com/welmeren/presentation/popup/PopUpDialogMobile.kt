/*
 * Shows a configurable start-up pop-up whose background image, title, description, close button,
 * call-to-action button and sign-in link are all driven by a pop-up configuration read through the
 * view model. The content group is inflated hidden. Once the host activity reaches its created
 * state, the dialog binds the pop-up from the account data source and starts the background image
 * request. Success or failure of that request both call bindViews, which reveals the group and
 * runs each setup step with the tablet flag choosing landscape or portrait values. Button and link
 * taps go through handleDeepLink, which opens the auth dialog at the login, register or
 * plan-picking step.
 */
package com.welmeren.presentation.popup

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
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
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.realstories.android.R
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.auth.NewAuthViewModel
import com.welmeren.common.presentation.popup.BasePopUpDialog
import com.welmeren.common.utils.glide.GlideApp
import com.welmeren.databinding.PopUpLayoutBinding

class PopUpDialogMobile : BasePopUpDialog() {

    /**
     * Assigned only in onCreateView; every other method reads it, so none of them may run before
     * the view is inflated.
     */
    private lateinit var binding: PopUpLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = PopUpLayoutBinding.inflate(layoutInflater, container, false)
        // Kept hidden until the image request finishes and bindViews makes the group visible, so
        // partly styled content is never shown.
        binding.popUpGroup.visibility = View.GONE
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A newly added androidx lifecycle observer is replayed the events it missed, so onCreate
        // fires here even if the activity was already created.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The observer removes itself on its first callback, so the loading observer,
                // binding and image request run once per registration.
                owner.lifecycle.removeObserver(this)
                // Tied to viewLifecycleOwner, so updates stop when this dialog's view is
                // destroyed; true shows the progress bar and false hides it.
                viewModel?.loadingStateLiveData?.observe(viewLifecycleOwner) { isLoading ->
                    binding.progressBar.visibility = if (isLoading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                // This must run before loadImage, which reads popUp. With no view model the chain
                // yields null, and bindPopUp receives null.
                bindPopUp(viewModel?.getAccountDataSourceAndFetch()?.getPopUp())
                loadImage()
            }
        })
    }

    private fun bindViews(isTablet: Boolean) {
        binding.popUpGroup.visibility = View.VISIBLE
        setupExitButton()
        setupTitle(isTablet)
        setupDescription(isTablet)
        setupCtaButton()
        setupSignIn()
    }

    private fun loadImage() {
        // The is_tablet resource picks between the landscape and portrait image here, and the same
        // flag is passed on to bindViews for text sizes and offsets.
        val isTablet = resources.getBoolean(R.bool.is_tablet)
        val imageUrl = if (isTablet) {
            popUp?.imageLandscape
        } else {
            popUp?.imagePortrait
        }

        GlideApp.with(binding.popUpBackground.context)
            .load(imageUrl)
            .listener(object : RequestListener<Drawable> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {

                    // On failure the background falls back to the windowBackground colour, and the
                    // pop-up is still shown without its image.
                    binding.popUpBackground.setBackgroundColor(
                        ContextCompat.getColor(
                            binding.popUpBackground.context,
                            R.color.windowBackground
                        )
                    )

                    bindViews(isTablet)
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target instead of treating the failure as consumed.
                    return false
                }

                override fun onResourceReady(
                    drawable: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // the pop up is only shown once the background image has been handled
                    bindViews(isTablet)
                    // Returning false lets Glide place the drawable into popUpBackground itself.
                    return false
                }
            })
            .into(binding.popUpBackground)
    }

    private fun setupExitButton() {
        // A null pop-up or null flag counts as disabled, so the close button is then hidden.
        if (popUp?.exitOptionEnabled == true) {
            binding.popUpClose.visibility = View.VISIBLE
            context?.let {
                binding.popUpClose.setImageDrawable(
                    ContextCompat.getDrawable(it, R.drawable.ic_close_24dp_focusable)
                )
            }
            binding.popUpClose.setOnClickListener { dismiss() }
            // BlendModeColorFilter exists only from API 29; older devices use the PorterDuff form.
            // SRC_ATOP paints the colour over the icon's opaque pixels only, keeping its shape.
            if (Build.VERSION.SDK_INT >= 29) {
                binding.popUpClose.drawable.colorFilter = BlendModeColorFilter(
                    parseColour(popUp?.otherTextColours), BlendMode.SRC_ATOP
                )
            } else {
                binding.popUpClose.drawable.setColorFilter(
                    parseColour(popUp?.otherTextColours), PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            binding.popUpClose.visibility = View.GONE
        }
    }

    private fun setupTitle(isTablet: Boolean) {
        if (popUp?.titleEnabled == true) {
            binding.popUpTitle.visibility = View.VISIBLE
            // The localised text is used when available; if the lookup gives null or there is no
            // view model, the raw key itself is shown.
            binding.popUpTitle.text = viewModel?.resourceProvider?.localise(popUp?.titleLocalisationKey)
                ?: popUp?.titleLocalisationKey
            binding.popUpTitle.setTextColor(parseColour(popUp?.titleTextColour))
            // A parseable string such as "18" becomes 18f and goes to the one-argument
            // setTextSize, which uses sp. A null or unparseable string falls back to the dimension
            // resource, applied in pixels.
            val titleSize = (if (isTablet) popUp?.titleTextSizeLandscape else popUp?.titleTextSizePortrait)?.toFloatOrNull()
            if (titleSize != null) {
                binding.popUpTitle.setTextSize(titleSize)
            } else {
                binding.popUpTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.start_up_pop_up_title_text_size)
                )
            }

            // When the configuration supplies a parseable offset, the title is moved by
            // translateView. Otherwise the constraint set below places it.
            val titleOffset = (if (isTablet) popUp?.titleOffsetLandscape else popUp?.titleOffsetPortrait)?.toFloatOrNull()
            if (titleOffset != null) {
                translateView(binding.popUpTitle, calculateOffset(titleOffset))
            } else {
                applyTitleConstraints()
            }
        } else {
            binding.popUpTitle.visibility = View.GONE
        }
    }

    /**
     * Cloning from the layout resource, not the live root, resets the layout to its XML
     * constraints plus these two. That is why it has to run before applyDescriptionConstraints.
     */
    private fun applyTitleConstraints() {
        val set = ConstraintSet()
        set.clone(context, R.layout.pop_up_layout)
        set.connect(
            binding.popUpTitle.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        // The margin of 2 is in pixels. Title top to parent and title bottom to description top
        // place the title directly above the description.
        set.connect(
            binding.popUpTitle.id,
            ConstraintSet.BOTTOM,
            binding.popUpDescription.id,
            ConstraintSet.TOP,
            2
        )
        set.applyTo(binding.root)
    }

    private fun setupDescription(isTablet: Boolean) {
        if (popUp?.descriptionEnabled == true) {
            binding.popUpDescription.visibility = View.VISIBLE
            binding.popUpDescription.text =
                viewModel?.resourceProvider?.localise(popUp?.descriptionLocalisationKey)
                    ?: popUp?.descriptionLocalisationKey
            binding.popUpDescription.setTextColor(parseColour(popUp?.otherTextColours))
            val descriptionSize = (if (isTablet) popUp?.descriptionTextSizeLandscape else popUp?.descriptionTextSizePortrait)?.toFloatOrNull()
            if (descriptionSize != null) {
                binding.popUpDescription.setTextSize(descriptionSize)
            } else {
                binding.popUpDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.start_up_pop_up_description_text_size))
            }

            val descriptionOffset = (if (isTablet) popUp?.descriptionOffsetLandscape else popUp?.descriptionOffsetPortrait)?.toFloatOrNull()
            if (descriptionOffset != null) {
                translateView(binding.popUpDescription, calculateOffset(descriptionOffset))
            } else {
                applyDescriptionConstraints()
            }
        } else {
            binding.popUpDescription.visibility = View.GONE
        }
    }

    /**
     * Cloning from the live root keeps any constraints the title step has already applied.
     * bindViews calls setupTitle before setupDescription, so both sets survive.
     */
    private fun applyDescriptionConstraints() {
        val set = ConstraintSet()
        set.clone(binding.root)
        // The description hangs 2 pixels below the title and is anchored above the CTA button,
        // finishing the title, description and button column.
        set.connect(
            binding.popUpDescription.id,
            ConstraintSet.TOP,
            binding.popUpTitle.id,
            ConstraintSet.BOTTOM,
            2
        )
        set.connect(
            binding.popUpDescription.id,
            ConstraintSet.BOTTOM,
            binding.popUpButton.id,
            ConstraintSet.TOP
        )
        set.applyTo(binding.root)
    }

    private fun setupSignIn() {
        if (popUp?.existingSignInEnabled == true) {
            binding.popUpAlreadySubscribed.visibility = View.VISIBLE
            binding.popUpAlreadySubscribed.text =
                viewModel?.resourceProvider?.localise(popUp?.alreadySubscriberLocalisationKey)
                    ?: popUp?.alreadySubscriberLocalisationKey
            binding.popUpAlreadySubscribed.setTextColor(parseColour(popUp?.otherTextColours))
            binding.popUpSignIn.visibility = View.VISIBLE

            val signInString = viewModel?.resourceProvider?.localise(popUp?.signInLocalisationKey) ?: popUp?.signInLocalisationKey
            val signInStringUnderlined = SpannableString(signInString)
            // The underline spans the whole localised string, from index 0 to its length.
            signInStringUnderlined.setSpan(UnderlineSpan(), 0, signInString?.length ?: 0, 0);
            binding.popUpSignIn.text = signInStringUnderlined

            binding.popUpSignIn.setTextColor(parseColour(popUp?.otherTextColours))
            // Reuses the login deep-link string, so a tap takes the login branch of
            // handleDeepLink, which acts only when the user is signed out.
            binding.popUpSignIn.setOnClickListener {
                handleDeepLink(getString(R.string.deep_link_login))
            }
        } else {
            binding.popUpAlreadySubscribed.visibility = View.GONE
            binding.popUpSignIn.visibility = View.GONE
        }
    }

    /**
     * Unlike the other parts, the CTA button has no enabled flag, so it is always configured and
     * left in its layout visibility.
     */
    private fun setupCtaButton() {
        binding.popUpButton.text =
            viewModel?.resourceProvider?.localise(popUp?.ctaButtonLocalisationKey)
                ?: popUp?.ctaButtonLocalisationKey
        // Same API 29 split as the close button, but here the tint is applied to the button's
        // background rather than its icon.
        if (Build.VERSION.SDK_INT >= 29) {
            binding.popUpButton.background.colorFilter = BlendModeColorFilter(
                parseColour(popUp?.ctaButtonColour), BlendMode.SRC_ATOP
            )
        } else {
            binding.popUpButton.background.setColorFilter(
                parseColour(popUp?.ctaButtonColour), PorterDuff.Mode.SRC_ATOP
            )
        }
        binding.popUpButton.setTextColor(parseColour(popUp?.ctaButtonTextColour))
        binding.popUpButton.setOnClickListener {
            handleDeepLink(popUp?.ctaButtonDeeplink)
        }
    }

    /**
     * Only three cases act: login and register links while signed out, or a plan link while
     * isSubscribed() reports true. Any other link, such as login while signed in, does nothing.
     */
    private fun handleDeepLink(deepLink: String?) {

        // A plan link is the subscribe deep-link string or the literal "yearly" or "monthly".
        val deepLinkIsPlan = getString(R.string.deep_link_subscribe) == deepLink ||
                "yearly" == deepLink ||
                "monthly" == deepLink
        // Holds isSubscribed() from the account data source; it is true only when that call
        // returns true, and false when the view model is missing.
        val userIsLoggedIn = viewModel?.getAccountDataSourceAndFetch()?.isSubscribed() == true

        if (getString(R.string.deep_link_login) == deepLink &&
            viewModel?.isUserSignedOut == true
        ) {
            // The callback dismisses this pop-up once the auth dialog reports it is visible, so
            // the two dialogs are not stacked.
            AuthDialogMobile.show(
                childFragmentManager,
                listOf("free"),
                NewAuthViewModel.AuthStep.LOGIN
            ) { isVisible, _ -> if (isVisible) dismiss() }
        } else if (getString(R.string.deep_link_register) == deepLink &&
            viewModel?.isUserSignedOut == true
        ) {
            AuthDialogMobile.show(
                childFragmentManager,
                listOf("free"),
                NewAuthViewModel.AuthStep.REGISTER
            ) { isVisible, _ -> if (isVisible) dismiss() }
        } else if (userIsLoggedIn && deepLinkIsPlan) {
            // the first plan grouped under the deep link, or "free" when there is none
            val productId =
                if (viewModel?.getAccountDataSourceAndFetch()?.subscriptionPlans?.planGroups
                        ?.get(deepLink)
                        ?.isNotEmpty() == true
                ) {
                    // For example, if planGroups maps "yearly" to a list whose first plan has
                    // shortName "y1", then productId is "y1". A missing or empty group gives
                    // "free".
                    viewModel?.getAccountDataSourceAndFetch()?.subscriptionPlans?.planGroups
                        ?.get(deepLink)
                        ?.get(0)
                        ?.shortName
                } else {
                    "free"
                }

            // No trailing lambda is passed here, so nothing in this call dismisses the pop-up. The
            // deep link is forwarded along with the single product id.
            AuthDialogMobile.show(
                childFragmentManager,
                listOf(productId),
                NewAuthViewModel.AuthStep.PICK_PLAN,
                deepLink,
                null
            )
        }
    }

    companion object {
        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            // Each call creates a fresh instance and adds it under the tag "popup".
            PopUpDialogMobile().show(fragmentManager, "popup")
        }
    }
}
