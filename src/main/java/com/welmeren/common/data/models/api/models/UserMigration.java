/*
 * Holds the migration prompt's texts as the start-up file gives them, each returned unchanged by
 * its getter, so any text the file leaves out comes back null.
 */
package com.welmeren.common.data.models.api.models;

import java.io.Serializable;

/**
 * The account-migration prompt of the start-up file: its title, description and the texts of its two
 * choices.
 */
public class UserMigration implements Serializable {

    private String title;
    private String migrationDescription;
    /**
     * Label of the log-in choice; the next field is the line that goes with it.
     */
    private String migrationLoginButtonText;
    private String migrationLoginButtonTextDescription;
    /**
     * Label of the other choice, paired the same way with its description.
     */
    private String migrationButtonText;
    private String migrationButtonTextDescription;

    public String getTitle() {
        return title;
    }

    public String getMigrationDescription() {
        return migrationDescription;
    }

    public String getMigrationLoginButtonText() {
        return migrationLoginButtonText;
    }

    public String getMigrationLoginButtonTextDescription() {
        return migrationLoginButtonTextDescription;
    }

    public String getMigrationButtonText() {
        return migrationButtonText;
    }

    public String getMigrationButtonTextDescription() {
        return migrationButtonTextDescription;
    }
}
