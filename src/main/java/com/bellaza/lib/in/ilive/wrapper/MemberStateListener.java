/*
 * Reports a member's view index, identifier and Closed, Video or Audio state.
 */
package com.bellaza.lib.in.ilive.wrapper;

public interface MemberStateListener {
    enum State {
        Closed,
        Video,
        Audio;
    }

    void onStateChange(int index, String identifier, State state);
}
