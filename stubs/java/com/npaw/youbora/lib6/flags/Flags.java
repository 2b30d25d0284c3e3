/*
 * Stand-in for the base of the YOUBORA analytics library's playback flags
 * (com.npaw.youbora.lib6.flags.Flags), which no registry here serves. Only the member the app's
 * PlaybackFlags overrides.
 */
package com.npaw.youbora.lib6.flags;

public class Flags {

    /** Clears the flags; subclasses clear their own after calling this. */
    public void reset() {
    }
}
