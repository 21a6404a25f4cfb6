/*
 * Splits live-room "came in" messages into VIP entries and the rest, then collapses the rest into
 * one summary entry. An entry is VIP when its attr map holds "true" under is_verified, is_talent
 * or is_friend; the three-argument form counts is_friend only when mergeWithLover is set. The
 * one-argument form edits the caller's list and returns VIPs followed by the rest, while the
 * three-argument form works on a copy, appends VIPs to the caller's vipMsgs and returns only the
 * non-VIP part.
 */
package com.bellaza.livecam.utils;

import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MergeMessage {

    /**
     * 合并来的人
     */
    public static List mergeComePeople(List data) {
        StringBuilder stringBuilder = new StringBuilder();
        List vipMsgs = new ArrayList();
        List list = null;
        if (data != null) {
            // list is the same object as data, so removing VIP entries below also removes them
            // from the caller's list.
            list = data;  // 其他情况  不作合并处理
            if (list.size() > 1) {


                // 区分VIP用户
                for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
                    BeanBaseLiveMsg.BeanDataLiveMsg msg = (BeanBaseLiveMsg.BeanDataLiveMsg) iterator.next();
                    if (msg.attr != null) {
                        Map map = msg.attr;
                        // Appending "" turns a missing key into "null", so an absent flag never
                        // matches, while a Boolean true and the string "true" both do.
                        if("true".equals(map.get("is_verified")+"") || "true".equals(map.get("is_talent")+"") || "true".equals(map.get("is_friend")+"")) {
                            vipMsgs.add(msg);
                            iterator.remove();
                        }
                    }
                }

                // Example: five entries with two VIPs leave three, giving the two VIPs followed by
                // one merged entry named after the first remaining sender plus " 等3人", with that
                // sender's type.
                if (list.size() > 1) {
                    // An empty or null alias is appended unchanged; otherwise it goes through
                    // EditTextUtil.StringLimit with 14 first.
                    String fromName = AliasUtil.getAliasName(((BeanBaseLiveMsg.BeanDataLiveMsg)data.get(0)).from_id, ((BeanBaseLiveMsg.BeanDataLiveMsg)data.get(0)).from_name);
                    stringBuilder
                            .append(TextUtils.isEmpty(fromName)?fromName:EditTextUtil.StringLimit(fromName, 14))
                            .append(" 等" + list.size() + "人");
                    BeanBaseLiveMsg.BeanDataLiveMsg msg = new BeanBaseLiveMsg.BeanDataLiveMsg();
                    msg.from_name = stringBuilder.toString();
                    msg.type = ((BeanBaseLiveMsg.BeanDataLiveMsg)data.get(0)).type;
                    msg.merge = true;
                    vipMsgs.add(msg);
                } else {
                    vipMsgs.addAll(list);
                }
                return vipMsgs;
            }
        }
        return list;
    }

    /**
     * 合并来的人
     */
    public static List mergeComePeople(List data, List vipMsgs, boolean mergeWithLover) {
        // Copying leaves data unmodified; data must not be null, as the copy constructor would
        // throw.
        List list = new ArrayList(data);
        StringBuilder stringBuilder = new StringBuilder();

        List newlist = new ArrayList();
        if (!list.isEmpty()) {
            // A lone entry that is VIP moves to vipMsgs and an empty list is returned; a lone
            // non-VIP entry is returned alone. A lone entry without attr takes the loop path and
            // ends up returned alone.
            if (list.size() == 1 && ((BeanBaseLiveMsg.BeanDataLiveMsg) list.get(0)).attr != null) {
                Map map = ((BeanBaseLiveMsg.BeanDataLiveMsg) list.get(0)).attr;
                if ("true".equals(map.get("is_verified") + "")
                        || "true".equals(map.get("is_talent") + "")
                        || ("true".equals(map.get("is_friend") + "") && mergeWithLover)) {
                    vipMsgs.addAll(list);
                    list.remove(0);
                }
            } else {


                // 区分VIP用户
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    BeanBaseLiveMsg.BeanDataLiveMsg msg = (BeanBaseLiveMsg.BeanDataLiveMsg) iterator.next();
                    if (msg.attr != null) {
                        Map map = msg.attr;
                        if ("true".equals(map.get("is_verified") + "")
                                || "true".equals(map.get("is_talent") + "")
                                || ("true".equals(map.get("is_friend") + "") && mergeWithLover)) {
                            vipMsgs.add(msg);
                            iterator.remove();
                        }
                    }
                }

                if (list.size() > 1) {
                    String fromName = AliasUtil.getAliasName(((BeanBaseLiveMsg.BeanDataLiveMsg) list.get(0)).from_id, ((BeanBaseLiveMsg.BeanDataLiveMsg) list.get(0)).from_name);
                    stringBuilder
                            .append(TextUtils.isEmpty(fromName)?fromName:EditTextUtil.StringLimit(fromName, 14))
                            .append(" 等" + list.size() + "人");
                    BeanBaseLiveMsg.BeanDataLiveMsg msg = new BeanBaseLiveMsg.BeanDataLiveMsg();
                    msg.from_name = stringBuilder.toString();
                    msg.type = ((BeanBaseLiveMsg.BeanDataLiveMsg) list.get(0)).type;
                    msg.merge = true;
                    newlist.add(msg);
                } else {
                    newlist.addAll(list);
                }

                // The result is one merged entry, or the zero or one non-VIP entries left; empty
                // input returns an empty copy.
                list = newlist;
            }
        }
        return list;
    }

}
