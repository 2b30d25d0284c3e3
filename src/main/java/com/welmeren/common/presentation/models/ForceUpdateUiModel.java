/*
 * Immutable holder of the force-upgrade texts: all three are set once in the constructor. It is
 * Serializable, so the whole model can be put into an Intent or Bundle as an extra.
 */
package com.welmeren.common.presentation.models;

import java.io.Serializable;

/** The force-upgrade step: what it says and the text of its one button. */
public class ForceUpdateUiModel implements Serializable {

    private final String title;
    private final String description;
    private final String buttonText;

    public ForceUpdateUiModel(String title, String description, String buttonText) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }
}
