/*
 * Adds no members to ObjectDrawable; it only marks implementing classes as this subtype.
 */
package com.bellaza.infashion.lib.widget.paster;

public interface TextDrawable extends ObjectDrawable {
}
