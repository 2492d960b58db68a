/*
 * Reads one boolean flag from the user preference node of this class's package, and answers false
 * when the key has never been stored.
 */
package org.welnoren.model2.algorithm.geovit;

import java.util.prefs.Preferences;

/**
 * The GeoVIT user preference, off unless set.
 */
public class GeoVITPreferences {

	private static final String GEOVIT_ENABLED_KEY = "geovit.enabled";

	private static Preferences getPreferences() {
		return Preferences.userNodeForPackage(GeoVITPreferences.class);
	}

	public static boolean isGeoVITEnabled() {
		return getPreferences().getBoolean(GEOVIT_ENABLED_KEY, false);
	}
}
