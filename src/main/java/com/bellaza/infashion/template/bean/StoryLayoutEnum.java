/*
 * Lists the story layout kinds, each with a name equal to its constant and a display alias.
 */
package com.bellaza.infashion.template.bean;

public enum StoryLayoutEnum
{

    LAYOUT_ART("LAYOUT_ART","文艺"),
    LAYOUT_CUTE("LAYOUT_CUTE","萌动"),
    LAYOUT_TRAVEL("LAYOUT_TRAVEL","旅行"),
    LAYOUT_BIRTHDAY("LAYOUT_BIRTHDAY","生日");

    //模板名字
    private String name;
    //模版描述
    private String alias;
    //模板样式;
    private int drawableRes;

    /**
     * With this one-argument constructor, alias stays null and getAlias returns null.
     */
    StoryLayoutEnum(String name){
        this.name = name;
    }

    StoryLayoutEnum(String name,String alias){
        this.name = name;
        this.alias = alias;
    }

    public String getName(){
        return name;
    }
    /**
     * 获取alias
     *
     * @return alias alias
     */
    public String getAlias() {
        return alias;
    }
}
