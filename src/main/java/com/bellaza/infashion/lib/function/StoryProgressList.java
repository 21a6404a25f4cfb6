/*
 * Keeps two fixed lists of fully qualified Activity class names, built once in the static
 * initializer, and answers membership queries against them by exact string match. The black list
 * combines two story screens with the entries of QuickMessageBlackList.LIST, minus the story
 * details page, which is on the white list instead. Neither query looks at the other list, so
 * callers decide how to combine the two answers.
 */
package com.bellaza.infashion.lib.function;

import com.bellaza.infashion.lib.widget.quickmsg.QuickMessageBlackList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StoryProgressList {

    private static List<String> sBlackList = new ArrayList<String>();
    private static List<String> sWhiteList = new ArrayList<String>();

    static {
        sBlackList.add("com.bellaza.infashion.story.StoryEditActivity");
        sBlackList.add("com.bellaza.infashion.story.activity.StoryPublishSuccessActivity");
        sBlackList.addAll(QuickMessageBlackList.LIST);

        // This runs after addAll so the details page is excluded even if the quick-message list
        // contains it. List.remove drops only the first occurrence.
        sBlackList.remove("com.bellaza.infashion.story.activity.StoryDetailsAct");//story详情页

        // Order does not affect contains. SquareMenTopicActivity is added twice, and the duplicate
        // does not change any result.
        sWhiteList.add("com.bellaza.infashion.InActivity");
        sWhiteList.add("com.bellaza.infashion.InHomeActivity");
        sWhiteList.add("com.bellaza.infashion.InActivityOpt");
        sWhiteList.add("com.bellaza.infashion.module.tag.activity.TagActivityV253");//tag页
        sWhiteList.add("com.bellaza.infashion.diary.other.v260.DiaryOtherActivity");//日记本详情页
        sWhiteList.add("com.bellaza.infashion.module.square.men.activity.SquareMenTopicActivity");
        sWhiteList.add("com.bellaza.infashion.module.square.activity.EretarActivity");//广场
        sWhiteList.add("com.bellaza.infashion.module.square.activity.BrandActivity");//品牌
        sWhiteList.add("com.bellaza.infashion.usercenter.activity.MyMessageActivity");
        sWhiteList.add("com.bellaza.infashion.usercenter.activity.chat.UserCenterMyChatActivity");//聊天
        sWhiteList.add("com.bellaza.infashion.module.square.men.activity.SquareMenTopicActivity");//话题
        sWhiteList.add("com.bellaza.infashion.usercenter.activity.UserCenterFriendsActivity");
        sWhiteList.add("com.bellaza.infashion.usercenter.activity.MyCollectActivity");//我的-个人收藏
        sWhiteList.add("com.bellaza.infashion.module.brand.activity.BrandFavorActivity");//我的-品牌收藏
        sWhiteList.add("com.bellaza.infashion.friend.activity.FriendTagNewActivity");
        sWhiteList.add("com.bellaza.infashion.story.activity.StoryDetailsAct");//story详情页

    }

    /**
     * Returns true only for an exact match. For example, the simple name StoryEditActivity without
     * its package returns false.
     */
    public static boolean isInBlackList(String activityClassName) {
        if(PatchProxy.isSupport(new Object[]{activityClassName},null,changeQuickRedirect,true,10248,new Class[]{String.class},boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activityClassName},null,changeQuickRedirect,true,10248,new Class[]{String.class},boolean.class);
        }


        return sBlackList.contains(activityClassName);
    }

    public static boolean isInWhiteList(String activityClassName) {
        if(PatchProxy.isSupport(new Object[]{activityClassName},null,changeQuickRedirect,true,10249,new Class[]{String.class},boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activityClassName},null,changeQuickRedirect,true,10249,new Class[]{String.class},boolean.class);
        }


        return sWhiteList.contains(activityClassName);
    }
	/**
	 * Robust redirect field, consulted at the start of both queries.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}
