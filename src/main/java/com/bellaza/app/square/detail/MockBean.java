/*
 * An ArrayList subclass that adds nothing beyond its Bean type parameter.
 */
package com.bellaza.app.square.detail;

import java.util.ArrayList;

public class MockBean<Bean> extends ArrayList<Bean> {
}
