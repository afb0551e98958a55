/*
 * Loads an image file at reduced resolution. It reads the image size first, then decodes with a
 * power-of-two sample size chosen by calculateInSampleSize.
 */
package com.quavilia.anglo.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file sampled down so it is not much larger than the size it is shown at.
 */
public class LoadLargeBitmap {

	public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		// First pass reads only the bounds, second decodes with the sample size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The largest power of two that keeps both sides at least the requested size, e.g. 4 for a
	 * 1000x800 image shown at 200x200.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles the sample size while the halved image still covers both requested sides. For
		// example, a 300x300 image requested at 200x200 stays at 1, because 150 is below 200.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
