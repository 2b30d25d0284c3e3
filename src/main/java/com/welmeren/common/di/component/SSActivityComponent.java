package com.welmeren.common.di.component;

/** A screen's dependency graph: what its view models are injected from. */
public interface SSActivityComponent {
}
