package com.welmeren.common.data.models.api.models;

import java.io.Serializable;

/** What the migration prompt shows once the account has been migrated. */
public class UserMigrationSuccess implements Serializable {

    private String title;
    private String description;
    private String buttonText;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
