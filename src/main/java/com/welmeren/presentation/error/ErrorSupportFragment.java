/*
 * Shows a full-screen error page with a background, an optional image, a message and one button,
 * built from a leanback error layout. Each setter stores its value in a field and calls the
 * matching update method. An update method writes into the views only after onCreateView has found
 * them, and onCreateView then replays every stored value, so setters may run before or after the
 * view exists. Top margins for the message and the button come from the message font's ascent and
 * descent, so both sit at fixed distances from text baselines.
 */
package com.welmeren.presentation.error;

import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.TitleView;

import com.realstories.android.R;

public class ErrorSupportFragment extends Fragment {
    private Drawable badgeDrawable;
    private Drawable imageDrawable;
    private CharSequence message;
    private String buttonText;
    private View.OnClickListener buttonClickListener;
    private Drawable backgroundDrawable;
    /**
     * Defaults to true, so with no background drawable updateBackground picks the translucent
     * colour.
     */
    private boolean translucentBackground = true;
    private String title;
    private View errorFrame;
    private TitleView titleView;
    private ImageView imageView;
    private TextView messageView;
    private Button button;

    public void setBackgroundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
        if (drawable != null) {
            // TRANSLUCENT or TRANSPARENT set the flag and OPAQUE or UNKNOWN clear it. A null
            // drawable keeps the previous flag, and updateBackground then uses the colour that
            // flag selects.
            int opacity = drawable.getOpacity();
            this.translucentBackground = opacity == PixelFormat.TRANSLUCENT || opacity == PixelFormat.TRANSPARENT;
        }
        updateBackground();
        updateMessage();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        updateMessage();
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        updateButton();
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        updateButton();
    }

    /**
     * Unlike the other setters, the listener is not stored, so it only takes effect when called
     * after onCreateView has assigned the button.
     */
    public void setButtonKeyListener(View.OnKeyListener listener) {
        if (button != null) {
            button.setOnKeyListener(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        View root = inflater.inflate(R.layout.lb_error_fragment, container, false);

        errorFrame = root.findViewById(com.welmeren.R.id.error_frame);
        // Each update call right after its findViewById replays values that setters stored before
        // the view existed.
        updateBackground();

        imageView = root.findViewById(com.zendesk.sdk.R.id.image);
        updateImage();

        messageView = root.findViewById(com.welmeren.R.id.message);
        updateMessage();

        button = root.findViewById(com.welmeren.R.id.button);
        updateButton();

        titleView = root.findViewById(com.welmeren.R.id.browse_title_group);
        updateTitle();

        // Position message and button relative to the message font's baseline
        Paint.FontMetricsInt metrics = ErrorSupportFragment.measureFontMetrics(messageView);
        final int imageBottomMargin = container.getResources()
                .getDimensionPixelSize(R.dimen.lb_error_under_image_baseline_margin);
        setTopMargin(messageView, imageBottomMargin + metrics.ascent);

        final int messageBottomMargin = container.getResources()
                .getDimensionPixelSize(R.dimen.lb_error_under_message_baseline_margin);
        // Descent is positive. With a 40 px margin and a descent of 8 px, the button's top margin
        // is 32 px, so it sits about 40 px below the message baseline.
        setTopMargin(button, messageBottomMargin - metrics.descent);
        return root;
    }

    private void updateBackground() {
        if (errorFrame != null) {
            if (backgroundDrawable != null) {
                errorFrame.setBackground(backgroundDrawable);
            } else {
                errorFrame.setBackgroundColor(errorFrame.getResources().getColor(
                        translucentBackground ? R.color.lb_error_background_color_translucent
                                : R.color.lb_error_background_color_opaque));
            }
        }
    }

    private void updateTitle() {
        if (titleView != null) {
            titleView.setTitle(title);
            titleView.setBadgeDrawable(badgeDrawable);
        }
    }

    private void updateMessage() {
        if (messageView != null) {
            messageView.setText(message);
            // An empty or null message uses GONE, so the view takes no layout space.
            messageView.setVisibility(TextUtils.isEmpty(message)
                    ? View.GONE
                    : View.VISIBLE);
        }
    }

    /**
     * The colour is not stored, so it applies only once onCreateView has found the message view.
     */
    protected void setMessageTextColor(int color) {
        if (messageView != null) {
            messageView.setTextColor(color);
        }
    }

    private void updateImage() {
        if (imageView != null) {
            imageView.setImageDrawable(imageDrawable);
            // With no drawable the image is GONE, and the layout closes up around it.
            imageView.setVisibility(imageDrawable == null
                    ? View.GONE
                    : View.VISIBLE);
        }
    }

    private void updateButton() {
        if (button != null) {
            button.setText(buttonText);
            // Each call reapplies colour, listener, visibility and background and requests focus,
            // so every setter that reaches here pulls focus to the button.
            if (getContext() != null) {
                button.setTextColor(ContextCompat.getColor(getContext(), R.color.dismiss_button_text));
            }
            button.setOnClickListener(buttonClickListener);
            button.setVisibility(TextUtils.isEmpty(buttonText)
                    ? View.GONE
                    : View.VISIBLE);
            button.setBackground(getActivity().getDrawable(R.drawable.dismiss_btn_selector));
            button.requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so errorFrame is already assigned here.
        errorFrame.requestFocus();
    }

    /**
     * Builds a throwaway Paint with the TextView's size and typeface, giving integer ascent and
     * descent without waiting for layout.
     */
    private static Paint.FontMetricsInt measureFontMetrics(TextView textView) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textView.getTextSize());
        p.setTypeface(textView.getTypeface());
        return p.getFontMetricsInt();
    }

    /**
     * The view's layout params must be MarginLayoutParams. Setting them again is what makes the
     * new margin take effect in layout.
     */
    private static void setTopMargin(TextView textView, int topMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        lp.topMargin = topMargin;
        textView.setLayoutParams(lp);
    }
}
