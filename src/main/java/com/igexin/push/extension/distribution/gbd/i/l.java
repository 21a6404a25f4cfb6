/*
 * Matches names that contain the constructor keyword and end in ".db", whatever the directory.
 */
package com.igexin.push.extension.distribution.gbd.i;

import java.io.File;
import java.io.FilenameFilter;

public final class l implements FilenameFilter {
	final String a;

	l(String keyword) {
		this.a = keyword;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.contains(a) && filename.endsWith(".db");
	}

}
