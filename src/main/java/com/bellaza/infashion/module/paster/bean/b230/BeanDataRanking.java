/*
 * Three ranking lists of the same item type, named all, week and today.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import java.util.List;

public class BeanDataRanking {
    public List<BeanDataRankingItem> all;
    public List<BeanDataRankingItem> week;
    public List<BeanDataRankingItem> today;
}
