/*
 * Two Robolectric shadows joined by one static map. The session shadow stores each metadata it is
 * given under its session token, and the controller shadow answers from that map for its own token
 * when a test has handed it nothing. AppRunner lists both in its Config.
 */
package com.realstories.android;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's media sessions, as the system keeps them: a session's controller reads the metadata
 * the session sets (Robolectric's controller reads only what a test hands it).
 */
public final class DeviceMediaSessions {

    /**
     * A later setMetadata on the same session replaces that session's entry.
     */
    private static final Map<MediaSession.Token, MediaMetadata> METADATA = new ConcurrentHashMap<>();

    private DeviceMediaSessions() {
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            METADATA.put(session.getSessionToken(), metadata);
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Override
        @Implementation
        protected MediaMetadata getMetadata() {
            MediaMetadata given = super.getMetadata();
            // Metadata given to the controller directly wins. When neither source has any, the
            // result is null.
            return given != null ? given : METADATA.get(controller.getSessionToken());
        }
    }
}
