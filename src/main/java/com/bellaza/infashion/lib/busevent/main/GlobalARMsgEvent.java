/*
 * Carries two independent flags, one for the red packet rain and one for fireworks, each set by
 * the constructor.
 */
package com.bellaza.infashion.lib.busevent.main;

public class GlobalARMsgEvent {
    public GlobalARMsgEvent(boolean is_start_red_packet_rain, boolean is_start_fireworks) {
        this.is_start_red_packet_rain = is_start_red_packet_rain;
        this.is_start_fireworks = is_start_fireworks;
    }
    public boolean is_start_red_packet_rain;
    public boolean is_start_fireworks;
}
