package com.igexin.push.extension.distribution.gbd.i;

import java.io.File;
import java.io.FileFilter;

public final class p implements FileFilter {
	p() {
	}

	// accepts directories whose name is a number of at least 2000
	@Override
	public boolean accept(File pathname) {
		String filename = pathname.getName();
		try {
			// Names like "abc", or numbers beyond int range, throw here and are rejected. "2019"
			// passes, "1999" does not.
			int year = Integer.parseInt(filename);
			return pathname.isDirectory() && year >= 2000;
		} catch (Exception ignored) {
		}
		return false;
	}
}
