/*
 * Lists the story theme kinds, each with a name equal to its constant, a display alias and a
 * drawable resource id. The constructor sets all three once, and each has its own getter.
 */
package com.bellaza.infashion.template.bean;

import android.support.annotation.DrawableRes;

import com.bellaza.app.diary.R;

public enum StoryThemeEnum
{
    THEME_CUTE("THEME_CUTE","萌动", R.drawable.story_theme_cute),
    THEME_ART("THEME_ART","文艺", R.drawable.story_theme_art),
    THEME_TRAVEL("THEME_TRAVEL","旅行", R.drawable.story_theme_travel),
    THEME_BIRTHDAY("THEME_BIRTHDAY","生日", R.drawable.story_theme_birthday),
    THEME_OLD("THEME_OLD","旧版", R.drawable.story_theme_old);

    //模板名字
    private String name;
    //模版描述
    private String alias;
    //模板样式;
    private @DrawableRes int drawableRes;

    StoryThemeEnum(String name, String alias, @DrawableRes int drawableRes){
        this.name = name;
        this.alias = alias;
        this.drawableRes = drawableRes;
    }

    public String getName(){
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
