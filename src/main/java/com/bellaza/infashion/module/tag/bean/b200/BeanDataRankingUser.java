/*
 * Ranking list of BeanDataTagUser entries.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.util.List;

public class BeanDataRankingUser {
    public List<BeanDataTagUser> list;
}
