/*
 * Hands out increasing ids from one static atomic counter, as an int or as a decimal string. Both
 * methods draw from the same counter, so int and string ids share one sequence. Each method first
 * lets a PatchProxy redirect answer and skips its body when one applies.
 */
package com.bellaza.infashion.module.tag.function;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成自增id
 */
public class IdGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static AtomicInteger sID = new AtomicInteger(0);
	public static int getIntId(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 16220, new Class[0], Integer.TYPE)){
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 16220, new Class[0], Integer.TYPE)).intValue();
        }
		// Wrap rule: once the counter equals MAX_VALUE - 1 it is reset to 1 before incrementing,
		// so after 2147483646 the next id is 2, and the first id ever is 1.
		sID.compareAndSet(Integer.MAX_VALUE - 1, 1);
		return sID.incrementAndGet();
	}
	public static String getStringId(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 16221, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 16221, new Class[0], String.class);
        }
		sID.compareAndSet(Integer.MAX_VALUE - 1, 1);
		return  sID.incrementAndGet() + "";
	}
}
