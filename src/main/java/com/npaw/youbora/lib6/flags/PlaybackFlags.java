/*
 * Holds the state of one playback session as boolean flags, each read and written through a plain
 * getter and setter with no checks between them. reset sets every flag false after running the
 * superclass reset, and the constructor calls it, so a new object starts in the same state as a
 * reset one.
 */
package com.npaw.youbora.lib6.flags;

public class PlaybackFlags extends Flags{

    private boolean
            joined,
            ended,
            started,
            buffering,
            paused,
            seeking,
            initialized;


    public PlaybackFlags() {
        // Because reset is overridable, a subclass override also runs here, before that subclass's
        // own field initializers have been applied.
        reset();
    }

    // The joined flag is cleared here along with the others.
    @Override
    public void reset() {
        // The superclass reset runs first, so its state is cleared before these fields are set
        // false.
        super.reset();
        joined = false;
        ended = false;
        started = false;
        buffering = false;
        paused = false;
        seeking = false;
        initialized = false;
    }

    public boolean getJoined(){return  joined;}

    public boolean getEnded(){return  ended;}

    public boolean getStarted(){return  started;}

    public boolean getBuffering(){return  buffering;}

    public boolean getPaused(){return  paused;}

    public boolean getSeeking(){return  seeking;}

    public void setJoined(boolean joined){this.joined = joined;}

    public void setEnded(boolean ended){this.ended = ended;}

    public void setStarted(boolean started){this.started = started;}

    public void setBuffering(boolean buffering){this.buffering = buffering;}

    public void setPaused(boolean paused){this.paused = paused;}

    public void setSeeking(boolean seeking){this.seeking = seeking;}
}
