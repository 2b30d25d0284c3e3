/*
 * Reads the EPG base URL from the configuration strings through the injected ResourceProvider.
 */
package com.welmeren.common.data.datasources;

import com.welmeren.common.R;
import com.welmeren.common.utils.ResourceProvider;

public class EndpointDataSource {

    private final ResourceProvider resources;

    public EndpointDataSource(ResourceProvider resources) {
        this.resources = resources;
    }


    /**
     * The sync worker appends "epg-nocache" straight onto this value with no separator in between.
     */
    public String getBaseEpgUrl() {
        return resources.getConfigString(R.string.base_epg_url);
    }
}
