/*
 * Declares no fields or methods; only the implicit default constructor exists.
 */
package com.bellaza.infashion.lib.widget.paster.location;

public class WordArtLocUtil {
}
