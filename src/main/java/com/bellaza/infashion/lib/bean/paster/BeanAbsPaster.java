/*
 * Abstract base with no members; subclasses inherit Serializable from it.
 */
package com.bellaza.infashion.lib.bean.paster;

import java.io.Serializable;

public abstract class BeanAbsPaster implements Serializable {
}
