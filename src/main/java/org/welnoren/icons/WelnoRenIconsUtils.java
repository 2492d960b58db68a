package org.welnoren.icons;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import org.util.swing.icon.IconUtils;

/**
 * The program's window icons.
 */
public class WelnoRenIconsUtils {

	private static final int[] SIZES = { 16, 32, 48 };

	public static List<Image> getWelnoRenIcons() {
		List<Image> icons = new ArrayList<Image>();
		for (int size : SIZES) {
			icons.add(IconUtils.getIconResource(
					String.format("org/welnoren/resources/icons/welnoren-%sx%s.png", size, size)).getImage());
		}
		return icons;
	}
}
