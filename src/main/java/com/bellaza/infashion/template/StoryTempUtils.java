/*
 * Maps a theme name to its StoryThemeEnum constant by comparing it against each constant's name,
 * and falls back to THEME_OLD when none matches.
 */
package com.bellaza.infashion.template;

import android.support.annotation.Nullable;

import com.bellaza.infashion.template.bean.StoryThemeEnum;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 根据名称获取 StoryThemeEnum 类型
 */
public class StoryTempUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据名称返回主题，找不到时返回 THEME_OLD
     */
    public static StoryThemeEnum getStoryThemeByName(@Nullable String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, 20921, new Class[]{String.class}, StoryThemeEnum.class)) {
            return (StoryThemeEnum) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, 20921, new Class[]{String.class}, StoryThemeEnum.class);
        } else {
            StoryThemeEnum defaultTheme = StoryThemeEnum.THEME_OLD;
            StoryThemeEnum[] stories = StoryThemeEnum.values();
            for (StoryThemeEnum storyTheme : stories) {
                // The enum's name is the receiver of equals, so a null argument fails every
                // comparison and ends at THEME_OLD instead of throwing.
                if (storyTheme.getName().equals(name)) {
                    return storyTheme;
                }
            }
            return defaultTheme;
        }
    }
}
