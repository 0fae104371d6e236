/*
 * Wraps a filesystem path in a file-scheme Uri through File.
 */
package com.prirazo.diwali_maker;

import android.net.Uri;

import java.io.File;

public class Utils {
	
	public static Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}

}
