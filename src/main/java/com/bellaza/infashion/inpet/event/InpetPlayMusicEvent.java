/*
 * Holds one public, mutable url string given at construction.
 */
package com.bellaza.infashion.inpet.event;

/**
 * 宠物视频合成音频事件，传递mp3地址
 */
public class InpetPlayMusicEvent {

    public String url;

    public InpetPlayMusicEvent(String url) {
        this.url = url;
    }
}
