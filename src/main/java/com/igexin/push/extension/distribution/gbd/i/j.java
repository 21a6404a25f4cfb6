/*
 * Accepts ".db" names containing the keyword given at construction. Both checks are
 * case-sensitive.
 */
package com.igexin.push.extension.distribution.gbd.i;

import java.io.File;
import java.io.FilenameFilter;

public final class j implements FilenameFilter {
	final String a;

	j(String keyword) {
		this.a = keyword;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.contains(a) && filename.endsWith(".db");
	}
}
