package org.util.loading;

/** Folder where native libraries are looked up. */
public final class NativeLoading {

	private static String nativePath;

	private NativeLoading() {
	}

	public static String getNativePath() {
		return nativePath;
	}

	public static void setNativePath(String nativePath) {
		NativeLoading.nativePath = nativePath;
	}
}
