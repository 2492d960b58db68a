/*
 * Keeps one tab in the content manager for each map of the current project, and keeps tabs and
 * models in step. The contents list mirrors the project's map list by index: project list events
 * insert or remove entries at the same positions, and a project change clears the list and
 * rebuilds it. Selecting a tab pushes its map to the command model. Changes to the command model's
 * displayMap reopen the matching tabs, and changes to visibleMap select the matching tab. Nothing
 * is tracked until bind is called.
 */
package org.welnoren.main.mydoggy;

import com.google.common.collect.Iterables;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.bitbucket.dollar.Dollar;
import org.welnoren.main.CommandModel;
import org.welnoren.main.ProjectModel;
import org.welnoren.model.Map;
import org.welnoren.model.Mappable;
import org.welnoren.model.Project;
import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.ContentManagerListener;
import org.noos.xing.mydoggy.event.ContentManagerEvent;
import org.util.i18n.Translatable;

public class MapContentManager implements Translatable {

	private final ContentManager contentManager;
	/**
	 * Index i holds the entry for the project's map at index i, and each entry carries its own tab
	 * id.
	 */
	private final ArrayList<MapContentable> contents = new ArrayList<>();

	private ProjectModel projectModel;

    public MapContentManager(ContentManager contentManager) {
        this.contentManager = contentManager;
	}

	/**
	 * Inserting at the given index keeps the list aligned with the project. Each newly added tab
	 * is selected, so after a bulk load the last added map is selected until another tab is
	 * chosen.
	 */
	private void addMapToContentManager(int index, Map map) {
		MapContentable contentable = new MapContentable(map);
		contents.add(index, contentable);
		contentable.addToContentManager(contentManager).setSelected(true);
	}

	private void addMapToContentManager(Map map) {
		addMapToContentManager(contents.size(), map);
	}

	public void bind(final ProjectModel projectModel,
			final CommandModel commandModel) {
		contentManager.addContentManagerListener(new ContentManagerListener() {

			@Override
			public void contentAdded(ContentManagerEvent event) {
			}

			@Override
			public void contentRemoved(ContentManagerEvent event) {
			}

			@Override
			public void contentSelected(ContentManagerEvent event) {
				// Only selections of components that carry a map are forwarded; other tabs are
				// ignored.
				if (event.getId() == ContentManagerEvent.ActionId.CONTENT_SELECTED
						&& event.getContent().getComponent() instanceof Mappable) {
					mapSelected(((Mappable) event.getContent().getComponent())
							.getMap());
				}
			}

			private void mapSelected(Map map) {
				// A map that is already the visible map is not pushed again as the selected map.
				if (map != commandModel.getVisibleMap()) {
					commandModel.setSelectedMap(map);
				}
			}
		});
		// The project is bound first, so its tabs exist before command model changes are listened
		// to.
		bindProject(projectModel);
		bindCommand(commandModel);
	}

	private void bindCommand(CommandModel commandModel) {
		BeanAdapter<CommandModel> commandModelBeanAdapter = new BeanAdapter<CommandModel>(
				commandModel, true);
		bindDisplayMap(commandModelBeanAdapter.getValueModel("displayMap"));
		bindVisibleMap(commandModelBeanAdapter.getValueModel("visibleMap"));
	}

	private void bindDisplayMap(ValueModel displayMapModel) {
		displayMapModel.addValueChangeListener(new PropertyChangeListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The new value is treated as a list of maps, and each map whose tab was closed is
				// reopened.
				for (Map map : (List<Map>) evt.getNewValue()) {
					displayMap(map);
				}
			}
		});
	}

	private void bindProject(ProjectModel projectModel) {
		this.projectModel = projectModel;
		this.projectModel.addPropertyChangeListener("project",
				new PropertyChangeListener() {

					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						initializeProjectContent((Project) evt.getNewValue());
					}
				});
		// Builds the tabs for the project present at bind time; the listener above rebuilds them
		// on every later project change.
		initializeProjectContent(projectModel.getProject());
	}

	private void bindVisibleMap(ValueModel visibleMapModel) {
		visibleMapModel.addValueChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				setVisibleMap((Map) evt.getNewValue());
			}
		});
	}

	private void clearContent() {
		while (!contents.isEmpty()) {
			// Removes entries from the front until the list is empty, closing each entry's tab as
			// it goes.
			contents.remove(0).removeFromContentManager(contentManager);
		}
	}

	private void displayMap(Contentable contentable) {
		displayMap(contentable, contentManager.getContent(contentable.getId()));
	}

	/**
	 * A null content means the manager no longer holds this id, so the tab is added back and
	 * selected. A tab that is still open is left unchanged.
	 */
	private void displayMap(Contentable contentable, Content content) {
		/*
		 * Shows the hidden JPanel with the map.
		 */
		if (content == null) {
			setVisibleContent(contentable.addToContentManager(contentManager));
		}
	}

	private void displayMap(Map map) {
		for (MapContentable contentable : contents) {
			// Maps are matched by identity (==), not by equals.
			if (contentable.getMap() == map) {
				displayMap(contentable);
			}
		}
	}

	private void initializeProjectContent(Project project) {
		clearContent();
		// Follows insertions and removals in the project's map list. A contentsChanged event
		// throws UnsupportedOperationException.
		project.addMapListener(new ListDataListener() {

            @Override
            public void contentsChanged(ListDataEvent e) {
                throw new UnsupportedOperationException("project contentsChanged");
            }

            private Map getMap(ListDataEvent e, int index) {
				return getSource(e).get(index);
			}

			@SuppressWarnings("unchecked")
			private List<Map> getSource(ListDataEvent e) {
				return (List<Map>) e.getSource();

			}

			@Override
			public void intervalAdded(ListDataEvent e) {
				// Covers index0 through index1 inclusive, adding one tab per inserted map at the
				// same position. For example, indexes 2 to 3 insert two entries, at 2 and at 3.
				for (int index : Dollar.$(e.getIndex0(), e.getIndex1() + 1)) {
					addMapToContentManager(index, getMap(e, index));
				}
			}

			@Override
			public void intervalRemoved(ListDataEvent e) {
				// highest index first, so the remaining indexes do not shift
				for (int index = e.getIndex1(); index >= e.getIndex0(); index--) {
					removeMapFromContentManager(index);
				}
			}
		});
		for (Map map : project) {
			addMapToContentManager(map);
		}
		// Selects the first map's tab. With no maps, getFirst returns null and nothing is
		// selected.
		setVisibleContentable(Iterables.getFirst(contents, null));
	}

	private void removeMapFromContentManager(int index) {
		contents.remove(index).removeFromContentManager(contentManager);
	}

	private void setVisibleContent(Content content) {
		if (content != null) {
			content.setSelected(true);
		}
	}

	private void setVisibleContentable(Contentable contentable) {
		if (contentable != null) {
			// Looks the tab up by id. If it is not in the manager the content is null and nothing
			// is selected.
			setVisibleContent(contentManager.getContent(contentable.getId()));
		}
	}

	private void setVisibleMap(Map map) {
		for (MapContentable contentable : contents) {
			if (contentable.getMap() == map) {
				setVisibleContentable(contentable);
			}
		}
	}

	@Override
	public void translate() {
		for (MapContentable mapContentable : contents) {
			mapContentable.translate();
		}
	}
}
