package com.welmeren.common.di;

/** Finds a screen's dependency graph through the activity that holds it. */
public final class DaggerUtils {

  private DaggerUtils() {
  }

  /** The component of a host that implements {@link HasComponent}, as the type asked for. */
  public static <T> T getComponent(Object host, Class<T> componentType) {
    return componentType.cast(((HasComponent<?>) host).getComponent());
  }

  /** A host of a dependency graph, such as an activity. */
  public interface HasComponent<T> {
    T getComponent();
  }
}
