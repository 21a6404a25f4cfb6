/*
 * Holds the list of BeanItemRecplay groups, each with its own cells.
 */
package com.bellaza.infashion.module.paster.bean.b260;

import java.util.List;

public class BeanDataRecplay {//推荐玩法
    public List<BeanItemRecplay> list;
}
