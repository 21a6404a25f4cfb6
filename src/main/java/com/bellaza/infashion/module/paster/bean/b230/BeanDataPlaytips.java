package com.bellaza.infashion.module.paster.bean.b230;

import java.util.List;

public class BeanDataPlaytips {
    public int count;//显示图标矩阵数
    /**
     * addplay is a String flag, so compare it with "1" rather than treating it as a boolean.
     */
    public String addplay;//玩法加号 0,为无 1,为有
    public List<BeanDataPlaytipsItem> list;//列表

}
