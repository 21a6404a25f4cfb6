/*
 * Event carrying a WorldResult and a reloadData flag. Both are public fields stored by the
 * constructor as given, without checks.
 */
package com.bellaza.lib.in.delegate.event;

import com.bellaza.infashion.lib.bean.square.BeanWorldResult;

/**
 * 同步小世界
 */
public class SyncWorldEvent {
    public BeanWorldResult.WorldResult data;
    public boolean reloadData;

    public SyncWorldEvent(BeanWorldResult.WorldResult data, boolean reloadData) {
        this.data = data;
        this.reloadData = reloadData;
    }
}
