// Stand-in for the app engine's image loading.
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UZUtility {
	/** The decoded image file, null when it can't be read. */
	public static Bitmap getLocalImage(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
