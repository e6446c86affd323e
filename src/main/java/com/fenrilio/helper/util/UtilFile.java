package com.fenrilio.helper.util;

import java.io.File;
import java.io.IOException;

public final class UtilFile {

	/**
	 * Creates what the path names: folders when it ends with a separator, else an empty file (and
	 * its folders). True when it exists afterwards.
	 */
	public static boolean createPathFile(String path) {
		File file = new File(path);
		if (path.endsWith(File.separator)) {
			return file.isDirectory() || file.mkdirs();
		}
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.isDirectory()) parent.mkdirs();
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

}
