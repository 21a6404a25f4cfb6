/*
 * Empty Glide library module that adds no options or components beyond Glide's defaults.
 */
package com.bellaza.lib.third.imageloader;

import com.bumptech.glide.module.LibraryGlideModule;

public class CommLibraryGlideModule extends LibraryGlideModule {

}
