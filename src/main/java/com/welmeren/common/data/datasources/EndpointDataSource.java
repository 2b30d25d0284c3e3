package com.welmeren.common.data.datasources;

import android.content.res.Resources;

import com.welmeren.common.R;

public class EndpointDataSource {

    private final Resources resources;

    public EndpointDataSource(Resources resources) {
        this.resources = resources;
    }


    /**
     * Callers append path text to this value by plain string concatenation.
     */
    public String getBaseEpgUrl() {
        return resources.getString(R.string.base_epg_url);
    }
}
