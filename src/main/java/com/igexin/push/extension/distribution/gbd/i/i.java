/*
 * Accepts only file names ending in ".bin", case-sensitively, and ignores the directory.
 */
package com.igexin.push.extension.distribution.gbd.i;

import java.io.File;
import java.io.FilenameFilter;

public final class i implements FilenameFilter {
	i() {
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".bin");
	}
}
