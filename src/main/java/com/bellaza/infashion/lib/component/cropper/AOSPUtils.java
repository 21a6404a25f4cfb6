package com.bellaza.infashion.lib.component.cropper;

/**
 * The cropper's name for com.bellaza.infashion.lib.util.AOSPUtils; all members come from there.
 */
public class AOSPUtils extends com.bellaza.infashion.lib.util.AOSPUtils {
}
