/*
 * Runs, on its own thread, a call that hands the three strings captured at construction back to
 * the owning a_2 object.
 */
package com.alipay.apmobilesecuritysdk.collector;

public final class b extends Thread {
	final String a, b, c;
	final a_2 d;

	b(a_2 owner, String key, String value, String tag) {
		this.d = owner;
		this.a = key;
		this.b = value;
		this.c = tag;
	}
	
	public final void run() {
		a_2.access$6600(this.d, this.a, this.b, this.c);
	}
}
