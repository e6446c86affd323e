package com.fenrilio.helper.util;

import android.os.Environment;

import java.io.File;

public final class UtilSDCard {

	/**
	 * The external storage folder, ending with a separator.
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}

}
