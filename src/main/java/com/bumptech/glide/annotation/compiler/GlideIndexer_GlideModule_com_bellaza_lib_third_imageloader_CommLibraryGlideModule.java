/*
 * Records the named library Glide module in an index that Glide's annotation processing reads.
 */
package com.bumptech.glide.annotation.compiler;

@Index(
        modules = "com.bellaza.lib.third.imageloader.CommLibraryGlideModule"
)
public class GlideIndexer_GlideModule_com_bellaza_lib_third_imageloader_CommLibraryGlideModule {
}
