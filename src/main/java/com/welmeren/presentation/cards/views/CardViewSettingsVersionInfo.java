/*
 * Static card inflated from card_settings_version, showing an app name, a version number and a cc
 * text; it is bound through ButterKnife, and callers fill the public fields.
 */
package com.welmeren.presentation.cards.views;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmeren.R;

public class CardViewSettingsVersionInfo extends BaseCardView {

    @BindView(R.id.settings_app_name)
    public AppCompatTextView appName;

    @BindView(R.id.settings_version_number)
    public AppCompatTextView versionNumber;

    @BindView(R.id.settings_cc)
    public AppCompatTextView cc;

    public CardViewSettingsVersionInfo(Context context) {
        super(context);

        // Inflation must come before bind, which finds the three text views among the new
        // children.
        LayoutInflater.from(getContext()).inflate(
                com.realstories.android.R.layout.card_settings_version, this);

        ButterKnife.bind(this, this);
    }
}
