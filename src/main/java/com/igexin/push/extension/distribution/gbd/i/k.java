/*
 * Accepts only directories and rejects plain files.
 */
package com.igexin.push.extension.distribution.gbd.i;

import java.io.File;
import java.io.FileFilter;

public final class k implements FileFilter {
	k() {
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.isDirectory();
	}
}
