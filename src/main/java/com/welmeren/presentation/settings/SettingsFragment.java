/*
 * Shows the app's settings as a single-column list of cards in a leanback browse screen and turns
 * each click into a login or logout, a web page, the app store or a support dialog.
 * onActivityCreated injects the two data-source fields, gets the SettingsViewModel, subscribes to
 * its three auth events and installs the click listener. onResume and onFetched both rebuild the
 * whole adapter through buildMenuAdapter, so the login label and the policy links always reflect
 * current state. A click unpacks Card, then CardInfoIcon, then Setting, and handleSettingClick
 * routes on the Setting's type, treating a null Setting as the login card.
 */
package com.welmeren.presentation.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ShadowOverlayHelper;
import androidx.leanback.widget.VerticalGridPresenter;

import com.realstories.android.R;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.SettingType;
import com.welmeren.common.data.models.api.models.Setting;
import com.welmeren.common.data.models.api.models.startup.PolicyLinks;
import com.welmeren.common.di.DaggerUtils;
import com.welmeren.common.di.SSViewModelUtils;
import com.welmeren.common.presentation.base.BaseViewModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.common.utils.Utils;
import com.welmeren.presentation.auth.AuthGSActivity;
import com.welmeren.presentation.auth.MmAuthLoginActivity;
import com.welmeren.presentation.cards.models.Card;
import com.welmeren.presentation.cards.models.CardInfoIcon;
import com.welmeren.presentation.cards.models.CardSettingsVersionInfoModel;
import com.welmeren.presentation.error.ErrorType;
import com.welmeren.presentation.error.SSErrorFragment;
import com.welmeren.presentation.main.MainActivityComponent;
import com.welmeren.presentation.sections.CardPresenterSelector;
import com.welmeren.presentation.web.WebActivity;
import com.welmeren.utils.TVUtils;

import java.util.List;

import timber.log.Timber;

public class SettingsFragment extends VerticalGridSupportFragment
        implements BrowseSupportFragment.MainFragmentAdapterProvider,
        BaseViewModel.OnApiSubscriptionsFetchedListener {

    /**
     * Package-private so SettingsFragment_MembersInjector can assign it directly; it stays null
     * until onActivityCreated injects, and buildMenuAdapter reads it for the policy links.
     */
    ClientConfigDataSource clientConfigDataSource;

    /**
     * Also assigned by SettingsFragment_MembersInjector; buildMenuAdapter reads its country code
     * for the version card, so it must be injected before any refresh.
     */
    SharedPrefDataSource sharedPrefDataSource;

    /**
     * Set once in onActivityCreated; every later callback (onResume, onFetched, clicks)
     * dereferences it, so none of them may run before that method.
     */
    private SettingsViewModel viewModel;
    /**
     * Cached copy of the view model's ResourceProvider, used for the offline error texts, the
     * web-page language and the version card strings.
     */
    private ResourceProvider resourceProvider;

    /**
     * Only one instance exists, and getMainFragmentAdapter() returns it every time.
     */
    private BrowseSupportFragment.MainFragmentAdapter mainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<>(this);

    /**
     * Sets up the grid presenter here so it exists before the view is created and before
     * refreshMenu first sets an adapter.
     */
    public SettingsFragment() {
        // The arguments are the focus zoom factor and whether to dim unfocused items (false). The
        // override only changes the rounded corner radius of the overlay options, to 10.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(3, false) {
            @Override
            protected ShadowOverlayHelper.Options createShadowOverlayOptions() {
                return new ShadowOverlayHelper.Options().roundedCornerRadius(10);
            }
        };
        gridPresenter.setShadowEnabled(false);
        // One column turns the grid into a plain vertical list, so cards appear top to bottom in
        // the order buildMenuAdapter adds them.
        gridPresenter.setNumberOfColumns(1);
        setGridPresenter(gridPresenter);
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Takes the Dagger component from the hosting activity; inject(this) must run before
        // buildMenuAdapter, which reads the injected fields.
        MainActivityComponent mainActivityComponent = DaggerUtils.getComponent(
                getActivity(),
                MainActivityComponent.class
        );
        mainActivityComponent.inject(this);

        viewModel = SSViewModelUtils.getViewModel(SettingsViewModel.class,
                mainActivityComponent,
                this
        );
        // Observers are bound to the view lifecycle so they detach when the view is destroyed; the
        // Boolean payload is passed along but startGsLogin ignores it.
        viewModel.getLoginEvent().observe(getViewLifecycleOwner(),
                androidAuthRequested -> startGsLogin(androidAuthRequested));
        viewModel.getMmAuthEvent().observe(getViewLifecycleOwner(), this::handleMmAuth);
        viewModel.getCustomAuthEvent().observe(getViewLifecycleOwner(), this::startCustomAuth0);

        resourceProvider = viewModel.getResourceProvider();

        // Every grid click goes through onItemClicked, which assumes the item is a Card wrapping a
        // CardInfoIcon.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) ->
                onItemClicked(itemViewHolder, item, rowViewHolder, row));
    }

    /**
     * The flag is unused; any login event opens the AuthGSActivity login screen.
     */
    private void startGsLogin(Boolean android) {
        AuthGSActivity.startLogin(this);
    }

    /**
     * The auth type value is ignored; every custom-auth event starts the same Auth0 login.
     */
    private void startCustomAuth0(BaseViewModel.CUSTOM_AUTH0_TYPE customAuth0Type) {
        AuthGSActivity.startLoginAuth0(this);
    }

    /**
     * Device flow opens MmAuthLoginActivity for a result and legacy login opens AuthGSActivity.
     * Both register types only log a warning, and any other value does nothing.
     */
    private void handleMmAuth(BaseViewModel.MM_AUTH_TYPE mmAuthType) {
        switch (mmAuthType) {
            case LOGIN_DEVICE_FLOW:
                MmAuthLoginActivity.startForResult(this);
                break;
            case LOGIN_LEGACY:
                AuthGSActivity.startLogin(this);
                break;
            case REGISTER_DEVICE_FLOW:
            case REGISTER_LEGACY:
                Timber.w(
                        "Register not supported directly from settings."
                                + "Are you sure this is what you should pass here?");
                break;
            default:
        }
    }

    /**
     * Unwraps the clicked card down to its Setting. The login card's data is passed along as-is,
     * and handleSettingClick treats null as login or logout.
     */
    private void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        Card card = (Card) item;
        CardInfoIcon cardInfoIcon = (CardInfoIcon) card.getModel();
        Setting setting = (Setting) cardInfoIcon.getData();
        handleSettingClick(setting);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume re-reads isUserSignedOut, so after returning from a login or
        // logout screen the card shows the right label.
        TVUtils.showOfflineError(getActivity(), viewModel);
        refreshMenu();
    }

    @Override
    public void onFetched() {
        refreshMenu();
    }

    private void refreshMenu() {
        // Replaces the adapter with a freshly built one rather than editing the old one, so each
        // refresh reflects the current config in full.
        setAdapter(buildMenuAdapter());
    }

   

    /**
     * Builds cards in a fixed order. First comes an optional login or logout card, then config
     * settings in list order, then the terms, privacy and cookie links, and version info last.
     * Example: with login supported, a signed-in user, config types [ABOUT, RATE] and only terms
     * and privacy links set, the list is Logout, About, Rate, Terms, Privacy, version.
     */
    private ArrayObjectAdapter buildMenuAdapter() {
        List<Setting> settings = viewModel.getClientConfigDataSource().getMenuSettings();

        CardPresenterSelector cardPresenterSelector = new CardPresenterSelector(getActivity(), viewModel.getResourceProvider());
        ArrayObjectAdapter settingsAdapter = new ArrayObjectAdapter(cardPresenterSelector);
        // The login card appears only when the supports_login boolean resource is true. Its label
        // is login while the user is signed out and logout otherwise, and it carries no Setting.
        if (viewModel.getResourceProvider().getBoolean(R.bool.supports_login)) {
            settingsAdapter.add(Card.create(CardInfoIcon.ofIcon(
                    viewModel.isUserSignedOut() ? R.string.login : R.string.logout,
                    R.drawable.ic_exit_to_app_white_52dp,
                    R.color.colorAccent
                    ),
                    Card.CardType.SETTING)
            );
        }

        for (Setting setting : settings) {
            SettingType settingType = SettingType.from(setting.getType());
            // SettingType.from returns null for type strings it does not know, and those settings
            // are skipped rather than shown.
            if (settingType == null) {
                continue;
            }

            switch (settingType) {
                // Config entries of these four types are dropped. Terms and privacy come from the
                // policy links below instead, so they are not listed twice.
                case PAIR_TV:
                case TERMS:
                case PRIVACY:
                case URI:
                    break;
                default:
                    // The title is resolved from the setting's title and titleId, and the icon
                    // comes from getSettingIconRes. The Setting itself is stored as the card's
                    // data so a click can route on it.
                    settingsAdapter.add(Card.create(CardInfoIcon.ofText(
                            viewModel.getResourceProvider().getLocalizedText(setting.getTitle(), setting.getTitleId()),
                            getSettingIconRes(setting),
                            R.color.colorAccent,
                            setting
                            ),
                            Card.CardType.SETTING)
                    );
                    break;
            }
        }

        // Each policy link gets a card only when its string is non-empty; TextUtils.isEmpty is
        // true for both null and "".
        if (clientConfigDataSource.getPolicies() != null) {
            PolicyLinks policies = clientConfigDataSource.getPolicies();
            if (!TextUtils.isEmpty(policies.getTerms())) {
                // The link travels in a Setting tagged with the TERMS type string.
                // SettingType.from must map that toString() form back to TERMS, or a click on the
                // card does nothing.
                settingsAdapter.add(Card.create(CardInfoIcon.ofText(
                        viewModel.getResourceProvider().getString(R.string.settings_terms),
                        R.drawable.ic_description_white_52dp,
                        R.color.colorAccent,
                        new Setting("", policies.getTerms(), SettingType.TERMS.toString(), "")
                        ),
                        Card.CardType.SETTING)
                );
            }
            if (!TextUtils.isEmpty(policies.getPrivacy())) {
                settingsAdapter.add(Card.create(CardInfoIcon.ofText(
                        viewModel.getResourceProvider().getString(R.string.settings_privacy),
                        R.drawable.ic_lock_outline_white_52dp,
                        R.color.colorAccent,
                        new Setting("", policies.getPrivacy(), SettingType.PRIVACY.toString(), "")
                        ),
                        Card.CardType.SETTING)
                );
            }
            // The cookie link is tagged URI, so a click opens it in WebActivity like the other web
            // pages and it uses the default web icon.
            if (!TextUtils.isEmpty(policies.getCookie())) {
                settingsAdapter.add(Card.create(CardInfoIcon.ofText(
                        viewModel.getResourceProvider().getString(R.string.settings_cookies),
                        R.drawable.ic_web_white_52dp,
                        R.color.colorAccent,
                        new Setting("", policies.getCookie(), SettingType.URI.toString(), "")
                        ),
                        Card.CardType.SETTING)
                );
            }
        }

        // add version number (at the bottom)
        settingsAdapter.add(Card.create(
                new CardSettingsVersionInfoModel(
                        viewModel.getResourceProvider().getString(com.zendesk.sdk.R.string.app_name),
                        resourceProvider.getFormattedString(R.string.settings_country_code,
                                sharedPrefDataSource.getCountryCode()
                        ),
                        resourceProvider.getString(R.string.version_label, resourceProvider.getAppVersion())
                ),
                Card.CardType.SETTINGS_VERSION_INFO));

        // Always holds at least the version card; the other cards depend on the login flag, the
        // config list and the policies.
        return settingsAdapter;
    }

    /**
     * Runs the offline check first. Without a network, even the login card only shows the
     * connection error and returns.
     */
    private void handleSettingClick(Setting setting) {
        // Handle offline
        if (!Utils.isNetworkAvailable((Context) this.getActivity())) {
            SSErrorFragment.show(
                    this.getActivity(),
                    ErrorType.ERROR_CONNECTION,
                    resourceProvider.getString(R.string.offline_message),
                    resourceProvider.getString(R.string.dismiss_error)
                    );
            return;
        }

        // A non-null Setting is routed by type. Types not listed in the switch, such as PAIR_TV,
        // fall through and nothing happens.
        if (setting != null) {
            SettingType settingType = SettingType.from(setting.getType());
            if (settingType != null) {
                switch (settingType) {
                    case TERMS:
                    case PRIVACY:
                    case URI:
                    case ABOUT:
                        // Appends the language as a query parameter. For example, if the URI is
                        // /terms and getLanguage returns en, WebActivity gets /terms?lang=en.
                        WebActivity.start(getActivity(), setting.getUri() + "?lang=" + resourceProvider.getLanguage());
                        break;
                    case RATE:
                        Utils.openAppStore(getActivity());
                        break;
                    case ZENDESK:
                    case EMAIL:
                        // Support types show a dialog instead of opening a page, with the
                        // setting's URI inserted into the settings_tv_support_message text.
                        AlertDialog licenseDialog = new AlertDialog.Builder(getContext(),
                                R.style.ShowMoreDialog)
                                .setView(R.layout.live_channel_more_description)
                                .setOnKeyListener((dialog, keyCode, event)
                                        -> onDialogKey(dialog, keyCode, event))
                                .create();
                        licenseDialog.show();
                        // The title view is looked up only after show(), because the AlertDialog
                        // inflates its content view then; before that, findViewById would return
                        // null.
                        String desc = resourceProvider.getFormattedString(
                                R.string.settings_tv_support_message, setting.getUri());
                        ((TextView) licenseDialog.findViewById(
                                com.welmeren.R.id.live_channel_more_title))
                                .setText(desc);


                        break;
                }
            }
        } else {
            // Login or Logout
            if (viewModel.isUserSignedOut()) {
                viewModel.requestLogin(getActivity(), this, false, true);
            } else {
                AuthGSActivity.startLogout(this);
            }
        }
    }

    /**
     * Closes the dialog on the release of any key, for example the D-pad center button. It returns
     * false, so the event still reaches the dialog's default key handling, and key-down events are
     * not acted on here.
     */
    private static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return false;
    }

    /**
     * Maps a setting type to its icon. A null setting, an unknown type string, or a type not
     * listed (URI, PAIR_TV) falls back to ic_web_white_52dp.
     */
    private int getSettingIconRes(Setting setting) {
        if (setting != null) {
            SettingType settingType = SettingType.from(setting.getType());
            if (settingType != null) {
                switch (settingType) {
                    case TERMS:
                        return R.drawable.ic_description_white_52dp;
                    case PRIVACY:
                        return R.drawable.ic_lock_outline_white_52dp;
                    case ABOUT:
                        return R.drawable.ic_help_white_52dp;
                    case ZENDESK:
                    case EMAIL:
                        return R.drawable.ic_feedback_white_52dp;
                    case RATE:
                        return R.drawable.ic_star_white_52dp;
                }
            }
        }
        return R.drawable.ic_web_white_52dp;
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    @Override
    public void setTitleView(View view) {
        Fragment parentFragment = getParentFragment() instanceof BrowseSupportFragment
                ? getParentFragment() : null;
        if (parentFragment != null) {
            BrowseSupportFragment parent = (BrowseSupportFragment) parentFragment;
            setBadgeDrawable(parent.getBadgeDrawable());
            view = parent.getTitleView();
        }

        super.setTitleView(view);
    }
}
