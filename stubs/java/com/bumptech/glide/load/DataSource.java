/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: a small image
 * loader that fetches the model (URL, Uri, file, resource, drawable) off the main thread, decodes and
 * transforms it, and hands it to the target on the main thread. Only the members the app calls.
 */
package com.bumptech.glide.load;

/** Where a loaded resource came from. */
public enum DataSource {
    LOCAL, REMOTE
}
