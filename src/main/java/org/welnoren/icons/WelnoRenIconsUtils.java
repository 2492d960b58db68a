/*
 * Loads the program's window icons from class-path resources at three sizes.
 */
package org.welnoren.icons;

import java.awt.Image;
import java.util.List;
import java.util.stream.IntStream;

import org.util.swing.icon.IconUtils;

/** The program's window icons. */
public class WelnoRenIconsUtils {

	public static List<Image> getWelnoRenIcons() {
		// Each size fills both places in the name, so 16 gives welnoren-16x16.png.
		return IntStream.of(16, 32, 48).mapToObj(size -> IconUtils
				.getIconResource(String.format("org/welnoren/resources/icons/welnoren-%sx%s.png", size, size)).getImage())
				.toList();
	}
}
