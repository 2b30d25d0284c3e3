/*
 * A container that shows text clipped to a few lines and animates its own height open or shut on
 * each tap. Inflation adds the text view and, on phones, a fade strip at the bottom. Each text
 * change recomputes the collapsed height and posts a measurement that sets the animator's range
 * from that height to the full text height. The tap listener starts or reverses that animator, and
 * the animator's listeners lift or restore the line limit around the height change.
 */
package com.welmeren.presentation.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.realstories.android.R
import com.welmeren.R.styleable
import com.welmeren.common.utils.Utils

class CollapsibleText(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val fadeContainer: FrameLayout = FrameLayout(context)
    private val textView: AppCompatTextView = AppCompatTextView(context)
    private var maxLines: Int = 2
    private var collapsedHeight = 0
    /**
     * True once a tap has started expanding. It is flipped after start or reverse is called, and
     * reset to false whenever the collapsed height is recomputed.
     */
    private var expanded = false
    /**
     * Shared by every tap: start runs from collapsed to full height and reverse runs it back, so
     * prepareExpandAnimation must set its int range first.
     */
    private val heightAnimator: ValueAnimator = ValueAnimator()
    private var isTablet = false

    init {
        readAttributes(attrs, 0)
        isTablet = context.resources.getBoolean(R.bool.is_tablet)
        // Whatever the attribute gave, the result is 1 on a tablet whose attribute was absent
        // (-1), and 2 in every other case.
        maxLines = if (isTablet && maxLines == -1) 1 else 2
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val textViewLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Added first so the fade overlay, added next, draws over the bottom edge of the text.
        addView(textView, textViewLayoutParams)
        if (!isTablet) {
            addFadeOverlay()
        }
        textView.ellipsize = TextUtils.TruncateAt.END

        // Set the text view's collapsed height and line count
        initCollapsedHeight()
        // Set several animator properties (duration, listener etc.)
        heightAnimator.duration = 200
        heightAnimator.addUpdateListener { animation ->
            applyAnimatedHeight(
                this,
                animation
            )
        }
        heightAnimator.addListener(object : AnimatorListenerAdapter() {
            /** When the collapse animation ends, restore the collapsed max line count  */
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                // Only the reverse (collapse) run restores the limit, so all lines stay drawn
                // while the height shrinks and are clipped again once it reaches the collapsed
                // value.
                if (isReverse) {
                    textView.maxLines = maxLines
                }
            }
        })
        // Set the desired click listener, which switches the container's height capability
        setOnClickListener { toggleExpanded(this, it) }
    }

    fun setText(text: String) {
        textView.text = text
        initCollapsedHeight()
    }

    fun addFadeOverlay() {
        val fadeLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            Utils.dpToPx(30)
        ).apply {
            // Zero is the parent id, which pins the 30dp fade strip to the container's bottom.
            bottomToBottom = 0
        }

        fadeContainer.apply {
            background = createFadeDrawable()
        }
        addView(fadeContainer, fadeLayoutParams)
    }


    fun setText(text: Spanned) {
        textView.text = text
        initCollapsedHeight()
    }

    private fun createFadeDrawable(): GradientDrawable {
        return GradientDrawable().apply {
            // With the default top-to-bottom orientation, the strip fades from transparent into
            // the window background colour.
            colors = intArrayOf(
                Color.TRANSPARENT,
                ContextCompat.getColor(context, R.color.windowBackground)
            )
            gradientType = GradientDrawable.LINEAR_GRADIENT
            shape = GradientDrawable.RECTANGLE
            setSize(
                LayoutParams.MATCH_PARENT,
                150
            )
        }
    }

    /**
     * Measure the view at its current width
     * @return the view's height (in pixels) according to its current width
     */
    private fun measureViewHeight(layout: View): Int {
        // The width is capped at the current width and the height is unconstrained, so
        // measuredHeight is the full wrapped height of the text.
        layout.measure(
            MeasureSpec.makeMeasureSpec(
                layout.width,
                MeasureSpec.AT_MOST
            ),
            MeasureSpec.UNSPECIFIED
        )
        return layout.measuredHeight
    }

    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        context.obtainStyledAttributes(
            attrs,
            styleable.VariableTextView,
            defStyleAttr,
            0
        ).run {
            textView.text = getString(1)
            textView.setTextColor(getInt(2, -1))
            // Index 0 gives -1 when the attribute is absent, which is the case the tablet check in
            // init looks for.
            maxLines = getInt(0, -1)
            recycle()
        }
    }

    private fun initCollapsedHeight() {
        // Example: a lineHeight of 40 and maxLines of 2 give 80 plus 8 (20% of 40), so 88 pixels.
        collapsedHeight = textView.lineHeight * maxLines +
                (textView.lineHeight * .20).toInt()
        expanded = false
        // Posted so the measurement runs after layout, when the view has a width to measure
        // against.
        post { prepareExpandAnimation(this) }
    }

    companion object {

        private fun applyAnimatedHeight(view: CollapsibleText, animation: ValueAnimator) {
            // The flag is flipped only after start or reverse, so this sees false on the first
            // frame of an expand and throughout a collapse, keeping all lines drawn while the
            // height changes.
            if (!view.expanded) view.textView.maxLines = Integer.MAX_VALUE
            val layoutParams = view.layoutParams
            // Cast to Int because setIntValues supplied the range.
            layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
        }

        private fun toggleExpanded(cv: CollapsibleText, @Suppress("UNUSED_PARAMETER") view: View) {
            if (cv.expanded) cv.heightAnimator.reverse() else cv.heightAnimator.start()
            cv.expanded = !cv.expanded
        }

        /**
         * Set the desired animation values, and restore the text view's collapsed max line count
         */
        private fun prepareExpandAnimation(view: CollapsibleText) {
            // Lines are unlimited only for the measurement below and are limited again at the end.
            view.textView.maxLines = Integer.MAX_VALUE
            // And set the current height as it was collapsed
            view.layoutParams.height = view.collapsedHeight
            view.requestLayout()
            view.invalidate()
            // Set the desired animated values
            val desiredTextHeight = view.measureViewHeight(view.textView) + 50
            view.heightAnimator.setIntValues(view.collapsedHeight, desiredTextHeight)
            view.textView.maxLines = view.maxLines
        }
    }
}
