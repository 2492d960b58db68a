/*
 * A map-like item that can add itself to and remove itself from a content manager, keyed by a
 * string id.
 */
package org.welnoren.main.mydoggy;

import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;

public interface Contentable {

	Content addToContentManager(ContentManager contentManager);

	void removeFromContentManager(ContentManager contentManager);

	String getId();
}
