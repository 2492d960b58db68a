package org.fispro;

import java.io.File;

import org.util.loading.NativeLoading;

/**
 * Checks what the FisPro module needs at run time. This build holds no native library, so only
 * the native path is checked.
 */
public class FISProModule {

	public static void check() throws Exception {
		if (!new File(NativeLoading.getNativePath()).isDirectory()) {
			throw new IllegalStateException(String.format("Native path '%s' is not a folder",
					NativeLoading.getNativePath()));
		}
	}
}
