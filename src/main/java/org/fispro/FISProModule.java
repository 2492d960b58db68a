package org.fispro;

import java.io.File;

import org.util.loading.NativeLoading;

/** This build holds no native library of FisPro: only the native path is checked. */
public class FISProModule {

	public static void check() throws Exception {
		if (!new File(NativeLoading.getNativePath()).isDirectory()) {
			throw new IllegalStateException(String.format("Native path '%s' is not a folder",
					NativeLoading.getNativePath()));
		}
	}
}
