/*
 * Reads the whole stream from the data source into memory and decodes it as UTF-8. The first
 * non-blank character decides between the array form and the wrapped object form. Each message
 * that is not null is added to a LiveComments, which is returned. When the source is missing or
 * parsing fails, the result is an empty collection rather than null.
 */
package com.bellaza.livecam.danmaku;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg.BeanDataLiveMsg;
import com.bellaza.livecam.danmaku.bean.LiveComments;
import com.bellaza.livecam.danmaku.interfaces.ILiveDanmakus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 解析直播回放的评论弹幕。数据是 JSON：一个消息数组，或 {"data":{"msg_list":[...]}}；
 * 每条消息的 time 是它在回放中的毫秒位置。
 */
public class LiveCommentParser extends BaseCommentParser {

    @Override
    public ILiveDanmakus parse() {
        LiveComments comments = new LiveComments();
        // With no source, or a source that does not hold a stream, the result is an empty
        // collection.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return comments;
        }
        try {
            InputStream in = (InputStream) mDataSource.data();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads to the end of the stream in 4 KB chunks; this method does not close the
            // stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            String text = out.toString("UTF-8").trim();
            List<BeanDataLiveMsg> list = null;
            // Text that starts with anything else, including empty input, leaves the list null and
            // gives an empty result.
            if (text.startsWith("[")) {
                list = JSON.parseArray(text, BeanDataLiveMsg.class);
            } else if (text.startsWith("{")) {
                BeanBaseLiveMsg bean = JSON.parseObject(text, BeanBaseLiveMsg.class);
                if (bean != null && bean.data != null) {
                    list = bean.data.msg_list;
                }
            }
            if (list != null) {
                for (BeanDataLiveMsg msg : list) {
                    // Null entries in the array are skipped.
                    if (msg != null) {
                        comments.addItem(msg);
                    }
                }
            }
        } catch (Exception e) {
            // A JSON error is thrown before any item has been added, so the method then returns an
            // empty collection.
            e.printStackTrace();
        }
        return comments;
    }
}
