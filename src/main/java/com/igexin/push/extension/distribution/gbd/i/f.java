/*
 * Accepts only entries that are directories, skipping plain files.
 */
package com.igexin.push.extension.distribution.gbd.i;

import java.io.File;
import java.io.FileFilter;

public final class f implements FileFilter {
	f() {
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.isDirectory();
	}
}
