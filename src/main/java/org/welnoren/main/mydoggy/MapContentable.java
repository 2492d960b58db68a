/*
 * Ties one map to one tab. A random UUID fixed at construction serves as the tab id. The map panel
 * is created on the first add and reused on later adds. Removing the tab disposes the panel, and
 * removal does nothing when no tab with this id is present.
 */
package org.welnoren.main.mydoggy;

import java.util.UUID;

import org.welnoren.model.Map;
import org.welnoren.swing.geotools.JPanelMap;
import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.util.i18n.Translatable;

public class MapContentable implements Contentable, Translatable {

	private final Map map;
	private JPanelMap panelMap;
	private final String id = UUID.randomUUID().toString();

	public MapContentable(Map map) {
		this.map = map;
	}

	@Override
	public Content addToContentManager(ContentManager contentManager) {
		return contentManager.addContent(id, map.getName(), null,
				getPanelMap(), map.getName());
	}

	@Override
	public String getId() {
		return id;
	}

	public Map getMap() {
		return map;
	}

	private JPanelMap getPanelMap() {
		if (panelMap != null) {
			return panelMap;
		} else {
			// The assignment also returns the new panel, so every later call returns this same
			// instance.
			return panelMap = new JPanelMap(map);
		}
	}

	@Override
	public void removeFromContentManager(ContentManager contentManager) {
		removeFromContentManager(contentManager, contentManager.getContent(id));
	}

	private void removeFromContentManager(ContentManager contentManager,
			Content content) {
		if (content != null) {
			contentManager.removeContent(content);
			panelMap.dispose();
		}
	}

	@Override
	public void translate() {
		panelMap.translate();
	}

}
