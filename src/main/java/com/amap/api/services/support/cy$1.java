/*
 * Task body that runs val$c.b with false, then passes the result, or a caught av, with val$b to
 * cy's matching access method.
 */
package com.amap.api.services.support;

public class cy$1 extends di {

	cz val$a;
	da val$b;
	cy val$c;

	@Override
	public void a() {
		try {
			db result = val$c.b(val$a, false);
			cy.access$6700(val$c, result, val$b);
		} catch (av e) {
			cy.access$6600(val$c, e, val$b);
		}
	}

}
