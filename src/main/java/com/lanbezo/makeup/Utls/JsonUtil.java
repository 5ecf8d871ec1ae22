/*
 * Reads a bundled asset into a string through SimpleHttpClient.read, which also closes the asset
 * stream; a missing or unreadable asset looks like an empty file.
 */
package com.lanbezo.makeup.Utls;

import android.content.Context;

import com.lanbezo.makeup.SimpleHttpClient;

import java.io.IOException;

public class JsonUtil {

	/**
	 * Returns the text of an asset file, or "" when it can't be read.
	 */
	public static String getJson(Context context, String fileName) {
		try {
			return SimpleHttpClient.read(context.getAssets().open(fileName));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
