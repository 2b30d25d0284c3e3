/*
 * Static helpers used by screens, sharing no state. They build and launch chooser intents for
 * sharing the app and for a support email, and report whether Wi-Fi is connected. They open a URL
 * in a Custom Tab with an optional Authorization header, and place a channel logo over a player
 * view with ConstraintSet rules before loading it with Glide. shareFeedback calls getNetworkType
 * to describe the connection in the email body.
 */
package com.welmeren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.realstories.android.R;
import com.welmeren.common.data.mappers.enums.LogoPosition;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.glide.GlideApp;

import timber.log.Timber;

public class HandsetUtils {


	/**
	 * Open a feedback intent
	 *
	 * @param activityContext context
	 */
	public static void shareFeedback(Context activityContext, ResourceProvider resourceProvider, String email) {

		// ACTION_SEND with the message/rfc822 type limits the chooser to apps that handle email.
		// The subject combines the app name with a fixed version string.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, activityContext.getResources().getString(R.string.contact_subject, activityContext.getString(R.string.app_name), "1.12"));
		intent.setType("message/rfc822");
		// EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in one.
		intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{email});
		// The first resource takes three format arguments in order: manufacturer and model, SDK
		// level, and the network type from getNetworkType, which may be empty. The two further
		// texts are appended unformatted.
		intent.putExtra(Intent.EXTRA_TEXT   , String.format(resourceProvider.getString(R.string.contact_feedback_text), Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.SDK_INT, HandsetUtils.getNetworkType(activityContext)) + resourceProvider.getString(R.string.contact_feedback_text_2) + resourceProvider.getString(R.string.contact_feedback_text_3));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent appChooser = Intent.createChooser(intent, activityContext.getString(R.string.contact_support_app_chooser_title));
		activityContext.startActivity(appChooser);
	}

	public static String getNetworkType(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network is queried. With no Wi-Fi info the result is empty, and a
		// disconnected Wi-Fi is reported as Mobile data whatever the mobile state is.
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi == null) {
			return "";
		}
		if (mWifi.isConnected()) {
			return "Wifi";
		} else {
			return "Mobile data";
		}
	}

	/**
	 * heimdallAuth must be non-null, since isEmpty is called on it; an empty value sends no extra
	 * header.
	 */
	public static void openCustomTab(Context context, String url, String heimdallAuth) {
		Uri uri = Uri.parse(url);

		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
		builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorAccent));

		CustomTabsIntent customTabsIntent = builder.build();

		if (!heimdallAuth.isEmpty()) {
			Bundle bundle = new Bundle();
			// Browser.EXTRA_HEADERS holds request headers as a Bundle, so the value is sent as an
			// Authorization header when the browser honours that extra.
			bundle.putString("Authorization", heimdallAuth);
			customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS, bundle);
		}

		customTabsIntent.launchUrl(context, uri);
	}

	/**
	 * @param channelLogo              imageView to position, must be a child of a ConstraintLayout
	 * @param logoPosition             where the logoView must be placed in its parent
	 * @param playerControlsParentView id of the view the logo is anchored to
	 */
	public static void positionChannelLogo(ImageView channelLogo, String imageUrl, LogoPosition logoPosition, int playerControlsParentView) {
		// ConstraintSet can only reposition children of a ConstraintLayout. Any other parent hides
		// the logo and loads nothing.
		if (!(channelLogo.getParent() instanceof ConstraintLayout)) {
			channelLogo.setVisibility(View.GONE);
			Timber.w("The channel logo imageView must be a ConstraintLayout child");
			return;
		}

		// A missing URL or position also hides the logo, so a logo shown by an earlier call
		// disappears instead of keeping a stale image. This check also keeps null out of the
		// switch below, where it would throw.
		if (TextUtils.isEmpty(imageUrl) || logoPosition == null) {
			channelLogo.setVisibility(View.GONE);
			Timber.w("Unable to position the channel logo");
			return;
		}

		int margin = (int) (channelLogo.getResources().getDimension(R.dimen.channel_logo_margin));
		// The bottom margin is 1.5 times the base margin, truncated to int: a 10 px margin gives
		// 15 px.
		int marginBottom = (int) (margin * 1.5);

		ConstraintLayout parent = (ConstraintLayout) channelLogo.getParent();

		ConstraintSet rootConstraintSet = new ConstraintSet();
		// The parent's current constraints are copied and all four edges of the logo are cleared,
		// so anchors from the layout or from an earlier call do not mix with the new ones.
		rootConstraintSet.clone(parent);
		rootConstraintSet.clear(channelLogo.getId(), ConstraintSet.START);
		rootConstraintSet.clear(channelLogo.getId(), ConstraintSet.TOP);
		rootConstraintSet.clear(channelLogo.getId(), ConstraintSet.END);
		rootConstraintSet.clear(channelLogo.getId(), ConstraintSet.BOTTOM);

		// Each case anchors the logo to edges of the given view; a value without a case leaves the
		// logo with no edges constrained.
		switch (logoPosition) {
			case BOTTOM_LEFT:
				// anchor to bottom
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.BOTTOM, playerControlsParentView, ConstraintSet.BOTTOM, marginBottom);
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.START, playerControlsParentView, ConstraintSet.START, margin);
				break;
			case BOTTOM_RIGHT:
			case UNKNOWN:
				// If no position is provided, we default to bottom right
				// anchor to bottom
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.BOTTOM, playerControlsParentView, ConstraintSet.BOTTOM, marginBottom);
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.END, playerControlsParentView, ConstraintSet.END, margin);
				break;
			// Constraining all four edges centres the logo between them, with the larger bottom
			// margin pushing it slightly upward.
			case CENTER:
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.BOTTOM, playerControlsParentView, ConstraintSet.BOTTOM, marginBottom);
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.END, playerControlsParentView, ConstraintSet.END, margin);
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.TOP, playerControlsParentView, ConstraintSet.TOP, margin);
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.START, playerControlsParentView, ConstraintSet.START, margin);

				break;
			case TOP_LEFT:
				// anchor to top
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.TOP, playerControlsParentView, ConstraintSet.TOP, margin);
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.START, playerControlsParentView, ConstraintSet.START, margin);
				break;
			case TOP_RIGHT:
				// anchor to top
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.TOP, playerControlsParentView, ConstraintSet.TOP, margin);
				rootConstraintSet.connect(channelLogo.getId(), ConstraintSet.END, playerControlsParentView, ConstraintSet.END, margin);
				break;
		}

		// applyTo replaces the parent's constraints with the edited copy, so the new anchors apply
		// on the next layout pass.
		rootConstraintSet.applyTo(parent);

		// Made visible only after positioning, which undoes a GONE set by an earlier early return.
		channelLogo.setVisibility(View.VISIBLE);
		GlideApp.with(channelLogo.getContext())
				.load(imageUrl)
				.apply(new RequestOptions()
						.transform(new RoundedCorners(channelLogo.getResources().getDimensionPixelOffset(R.dimen.card_border_radius)))
				)
				.into(channelLogo);
	}

	/**
	 * The subject is the app name alone, while share_message is formatted with the app name and
	 * the package name as its two arguments.
	 */
	public static void shareApp(Activity mActivity) {
		String shareBody;
		String appName = mActivity.getResources().getString(R.string.app_name);

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(
			Intent.EXTRA_SUBJECT,
			mActivity.getResources().getString(R.string.app_name)
		);
		shareBody = mActivity.getResources().getString(
			R.string.share_message,
			appName,
			mActivity.getPackageName()
		);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		mActivity.startActivity(
			Intent.createChooser(
				sharingIntent,
				mActivity.getResources().getString(R.string.sharing_intent_chooser_text)
			)
		);
	}
}
