package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 房间关闭
 * <p>
 * 注：心跳监听，当 extern.last_loop==true 时，关闭房间
 */
public class DataClose extends BaseMsg {

    public String content;

    /**
     * extern defaults to null, so check it before reading last_loop.
     */
    public Extern extern;

    /**
     * 注：心跳监听，当 extern.last_loop==true 时，关闭房间
     */
    public static class Extern {

        public boolean last_loop;

    }
}
