/*
 * Holds client-side state for friend pickers and comment emoji: recent and selected lists for both
 * the privacy picker and the @ picker, emoji data with a time string, and the privacy type. The
 * lists and the emoji bean are created on construction, so they start non-null, and only
 * mPrivacyType starts null.
 */
package com.bellaza.infashion.lib.bean.friend;

import java.util.ArrayList;
import java.util.List;

public class BeanFriendInfo {
    public List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mPrivacyFriendsChosenLatelyList = new ArrayList<>();//选朋友最近选的朋友
    public List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mPrivacyFriendsSelectedList = new ArrayList<>();//选朋友被选朋友

    // 评论贴纸数据
    public BeanBaseCommentEmoji commentEmoji = new BeanBaseCommentEmoji();
    public String emoji_time = "";

    //at朋友数据
    public List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mAtFriendsSelectedList = new ArrayList<>();
    public List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mAtFriendsChosenLatelyList = new ArrayList<>();

    //隐私分享 1-含私密作品并自己要看的人 2-全部公开
    public String mPrivacyType;
}
