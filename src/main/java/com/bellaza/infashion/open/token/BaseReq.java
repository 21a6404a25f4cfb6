/*
 * An abstract class with no fields or methods, so it can only be used through subclasses.
 */
package com.bellaza.infashion.open.token;

abstract public class BaseReq {
}
