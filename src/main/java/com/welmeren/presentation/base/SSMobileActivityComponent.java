package com.welmeren.presentation.base;

import com.welmeren.common.di.component.SSActivityComponent;

/** The component of a phone screen's host activity. */
public interface SSMobileActivityComponent extends SSActivityComponent {
}
