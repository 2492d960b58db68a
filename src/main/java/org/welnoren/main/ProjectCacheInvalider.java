/*
 * Keeps cache invalidation listeners attached to whichever project is current. On a project
 * property change it detaches its map and layer listeners from the old project and invalidates the
 * whole layer cache, then attaches the listeners to the new project.
 */
package org.welnoren.main;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.welnoren.model.LayerListener;
import org.welnoren.model.Map;
import org.welnoren.model.MapListener;
import org.welnoren.model.Project;
import org.welnoren.model.cache.LayerCacheInvalider;
import org.welnoren.model.cache.MapCacheInvalider;
import org.welnoren.model2.layer.cache.LayerCache;
import org.util.spring.BeanProvider;

public class ProjectCacheInvalider implements PropertyChangeListener {

	private final LayerListener layerHandler = new LayerCacheInvalider();
	/**
	 * Shares the one layer handler, so addHandlers and removeHandlers add and remove the same
	 * listener instance.
	 */
	private final MapListener mapHandler = new MapCacheInvalider(layerHandler);

	public static void invalidateProjectCache() {
		LayerCache layerCache = BeanProvider.getBean("layerCache", LayerCache.class);
		layerCache.invalidateAll();
	}

	private void addHandlers(Project project) {
		project.addMapListener(mapHandler);
		for (Map map : project.getMaps()) {
			map.addLayerListener(layerHandler);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("project")) {
			// The first project set has no old value, so nothing is detached or invalidated; the
			// new value must not be null, since addHandlers reads its maps.
			if (evt.getOldValue() != null) {
				Project oldProject = (Project) evt.getOldValue();
				removeHandlers(oldProject);
				invalidateProjectCache();
			}
			Project newProject = (Project) evt.getNewValue();
			addHandlers(newProject);
		}
	}

	private void removeHandlers(Project project) {
		project.removeMapListener(mapHandler);
		for (Map map : project.getMaps()) {
			map.removeLayerListener(layerHandler);
		}
	}

}
