/*
 * Shows one show's header on the phone and forwards its three buttons to a listener. The host must
 * call setListener before a button is tapped and setResourceProvider before bind, since bind
 * formats the duration and the blocked text through it. bind and setLoading write to the binding,
 * so they need onCreateView to have run. Visibility follows two flags: entitled shows play and
 * hides the lock, blocked shows the banner, and log in and subscribe appear only when neither flag
 * is set.
 */
package com.welmeren.presentation.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.realstories.android.R;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.common.utils.glide.GlideApp;
import com.welmeren.databinding.FragmentDetailsInfoBinding;

/**
 * The top of the phone's show screen: image, title, running time, synopsis and where the viewer
 * left it, with play for an account that may watch and log in / subscribe for one that may not.
 */
public class DetailsInfoFragment extends Fragment {

    public interface OnClickListener {
        void onPlayClicked();

        void onSignInClicked();

        void onWatchClicked();
    }

    private FragmentDetailsInfoBinding binding;
    private ResourceProvider resourceProvider;
    private OnClickListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDetailsInfoBinding.inflate(inflater, container, false);
        // Each lambda reads listener when tapped, so setListener may come after onCreateView.
        binding.infoImageUi.playButton.setOnClickListener(view -> listener.onPlayClicked());
        binding.infoImageUi.loginButton.setOnClickListener(view -> listener.onSignInClicked());
        binding.infoImageUi.subscribeButton.setOnClickListener(view -> listener.onWatchClicked());
        return binding.getRoot();
    }

    public void setResourceProvider(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        binding.progressIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void bind(ShowUiModel show) {
        GlideApp.with(this).load(show.getImage()).into(binding.infoImageUi.topImage);
        binding.titleText.setText(show.getTitle());
        binding.airedTimeText.setText(Utils.formatDuration(show.getDuration(), resourceProvider));
        // A null description becomes empty text rather than being passed to fromHtml.
        binding.collapsibleText.setText(Utils.fromHtml(show.getDescription() == null ? "" : show.getDescription()));
        binding.infoImageUi.playButton.setVisibility(show.entitled ? View.VISIBLE : View.GONE);
        binding.lockIcon.setVisibility(show.entitled ? View.GONE : View.VISIBLE);
        // the screen sends a signed-out viewer to log in, a signed-in one to subscribe
        int unlock = show.entitled || show.blocked ? View.GONE : View.VISIBLE;
        binding.infoImageUi.loginButton.setVisibility(unlock);
        binding.infoImageUi.subscribeButton.setVisibility(unlock);
        binding.contentBlockBanner.setVisibility(show.blocked ? View.VISIBLE : View.GONE);
        // The banner text is set on every bind, whether or not the banner is visible.
        binding.contentBlockText.setText(resourceProvider.getString(R.string.you_are_not_allowed_to_access_content));
        // Requires a positive position and a known, positive duration, which also keeps the
        // division below from dividing by zero.
        boolean resumable = show.resumePosition > 0 && show.getDuration() != null && show.getDuration() > 0;
        binding.resumeProgressBar.setVisibility(resumable ? View.VISIBLE : View.GONE);
        if (resumable) {
            // Percent watched: position 1500 of duration 6000 gives 1500 * 100 / 6000 = 25.
            binding.resumeProgressBar.setProgress((int) (show.resumePosition * 100 / show.getDuration()));
        }
    }
}
