/*
 * Holder pairing an av value with a da object; both fields start null.
 */
package com.amap.api.services.support;

public class dc {
	av a;
	da b;

	dc() {
	}
}
