/*
 * Empty abstract base adding nothing to the IFontLoader contract.
 */
package com.bellaza.infashion.lib.font.loader;

import com.bellaza.infashion.lib.font.IFontLoader;

public abstract class AbstractFontLoader implements IFontLoader {
}
