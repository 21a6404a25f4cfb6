// Stand-in for the Qiniu Pili player (com.pili.pldroid.player.PlayerState): player states.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, BUFFERING, PAUSED, COMPLETED, ERROR, DESTROYED
}
