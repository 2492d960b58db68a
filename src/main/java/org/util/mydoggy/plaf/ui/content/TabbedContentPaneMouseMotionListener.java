/*
 * The static installer registers the listener. On each mouse move it maps the pointer to a tab
 * index and rewrites that tab's tooltip.
 */
package org.util.mydoggy.plaf.ui.content;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Objects;

import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.plaf.ui.cmp.TabbedContentPane;

/** Gives the tab under the mouse its content's tooltip, or its title when the content has none. */
public class TabbedContentPaneMouseMotionListener extends MouseMotionAdapter {

	private final TabbedContentPane tabbedContentPane;

	public TabbedContentPaneMouseMotionListener(TabbedContentPane tabbedContentPane) {
		this.tabbedContentPane = tabbedContentPane;
	}

	public static void installTabbedContentPaneMouseMotionListener(TabbedContentPane tabbedContentPane) {
		tabbedContentPane.addMouseMotionListener(new TabbedContentPaneMouseMotionListener(tabbedContentPane));
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		int index = tabbedContentPane.indexAtLocation(e.getX(), e.getY());
		// A negative index means the pointer is over no tab, so nothing changes.
		if (index < 0) {
			return;
		}
		Content content = tabbedContentPane.getContentAt(index);
		// A null content and an empty tooltip both fall back to the title.
		String toolTip = content == null ? null : content.getToolTipText();
		if (toolTip == null || toolTip.isEmpty()) {
			toolTip = tabbedContentPane.getTitleAt(index);
		}
		// Setting the tooltip only when it differs avoids a redundant update for every pixel the
		// mouse moves.
		if (!Objects.equals(toolTip, tabbedContentPane.getToolTipTextAt(index))) {
			tabbedContentPane.setToolTipTextAt(index, toolTip);
		}
	}
}
