/*
 * Fetches URLs with HttpURLConnection. getStream opens the response body, and read drains and
 * closes any stream as UTF-8 text. get chains the two and turns any IOException from either step
 * into null.
 */
package com.lanbezo.makeup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleHttpClient {

	/**
	 * Milliseconds, applied separately to connecting and to each read, so a slow but steady
	 * download is not cut off.
	 */
	static final int TIMEOUT = 10000;

	/**
	 * Opens a GET request; an error status throws.
	 */
	public static InputStream getStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn.getInputStream();
	}

	/**
	 * Returns the body of a GET request as text, or null when it fails.
	 */
	public static String get(String url) {
		try {
			return read(getStream(url));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads a stream to its end as UTF-8 text and closes it.
	 */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// Decoding once, after all bytes are in, keeps a multibyte character that is split across
		// two 4096-byte chunks intact.
		return out.toString("UTF-8");
	}
}
