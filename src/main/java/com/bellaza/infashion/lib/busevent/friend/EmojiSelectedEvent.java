/*
 * Carries one emoji info object handed in by the sender.
 */
package com.bellaza.infashion.lib.busevent.friend;

import com.bellaza.infashion.lib.bean.friend.BeanBaseCommentEmoji;

/**
 * 选中的表情
 */
public class EmojiSelectedEvent {

    public EmojiSelectedEvent(BeanBaseCommentEmoji.BeanDataCommentEmojiInfo data){
        this.data = data;
    }

    /**
     * The initializer runs before the constructor body, so the passed value, null included, always
     * replaces this default instance.
     */
    public BeanBaseCommentEmoji.BeanDataCommentEmojiInfo data = new BeanBaseCommentEmoji.BeanDataCommentEmojiInfo();
}
