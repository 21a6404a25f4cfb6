package com.bellaza.infashion.module.paster.bean.b260;

import java.util.List;

/**
 * 推荐玩法 外层title
 */
public class BeanItemRecplay {
    public String name;//顶部提示语+左侧提示语
    public List<BeanCellRecplay> data;
    public String id;//内层列表详情(点击跳转)
    /**
     * score_type stays a String, and is_show defaults to false when it is unset.
     */
    public String score_type;
    public boolean is_show;//是否显示 act_guide
}
