package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 加入游戏
 * <p>
 * 注：本次游戏的类型 也就间接的道出了本地视频的aspectRatio
 */
public class DataGameStart extends BaseMsg {

    /**
     * 本次游戏的类型,也就间接的道出了本地视频的 aspectRatio.例如 pk
     */
    public String game_type;

    /**
     * "游戏开始"
     */
    public String content;

    /**
     * Both extern and its exclude_uid array default to null, so check each before reading.
     */
    public Extern extern;

    public static class Extern {
        public String[] exclude_uid;
    }
}
