/*
 * Builds the Swing actions that run processing dialogs on the layer picked in a project's
 * selection, and keeps each action's enabled flag in step with that selection. The constructor
 * turns the layerSelection property of the selection model into one value model, and each dialog
 * action later resolves the selected FeaturableLayer and, where needed, its LayerContainer from
 * it. Each enabled flag combines a per-process layer check with an R module switch, and the root
 * process action is enabled when any built-in or plug-in action is. Each dialog action sets a wait
 * cursor, builds a process model and an adapter bound to a panel, and shows them in a JOptionPane.
 * It then restores the cursor and reports any exception in a dialog. Three of these actions add a
 * new layer to the selection's container when the first option is chosen.
 */
package org.welnoren.main.swing;

import com.google.common.collect.Iterables;
import com.google.common.collect.Range;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import edu.rice.cs.plt.iter.IterUtil;
import edu.rice.cs.plt.tuple.Pair;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import net.sf.jga.fn.logical.LogicalFunctors;

import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.process.filter.FilterProcess;
import org.welnoren.geotools.model.process.filter.FilterProcessModel;
import org.welnoren.geotools.model.process.variogram.VariogramProcess;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.geotools.r.model.process.interpolation.InterpolationProcessModel;
import org.welnoren.geotools.r.model.process.variogram.VariogramProcessModel;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.main.SelectedLayerConverter;
import org.welnoren.main.model2.processable.IsFusionableLayerConverter;
import org.welnoren.main.model2.processable.IsZonableLayerConverter;
import org.welnoren.main.util.PropertyConverter;
import org.welnoren.model.FeaturableLayer;
import org.welnoren.model.LayerContainer;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.SelectionUtils;
import org.welnoren.model.process.filter.FilteredNameGenerator;
import org.welnoren.model.process.interpolation.InterpolationNameGenerator;
import org.welnoren.model.process.interpolation.InterpolationProcess;
import org.welnoren.model2.algorithm.zoning.Zoning;
import org.welnoren.model2.contour.convex_hull.DefaultConvexHullContour;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.process.interpolation.InterpolationUtils;
import org.welnoren.model2.process.interpolation.method.inverse_distance.InverseDistance;
import org.welnoren.model2.process.interpolation.method.kriging.KrigingUtils;
import org.welnoren.model2.process.interpolation.result.InterpolationResult;
import org.welnoren.model2.process.zoning.ZoningProcess;
import org.welnoren.pf4j.plugin.manager.PluginManagerProvider;
import org.welnoren.r.model2.process.interpolation.RInterpolationBuilder;
import org.welnoren.r.model2.process.interpolation.RInterpolationModel;
import org.welnoren.r.model2.process.interpolation.RVariableInterpolationBuilder;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistance;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistanceBuilder;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RVariableInverseDistanceBuilder;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKriging;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKrigingBuilder;
import org.welnoren.r.model2.process.interpolation.method.kriging.RVariableKrigingBuilder;
import org.welnoren.r.model2.process.opportunity.ROpportunityProcessModel;
import org.welnoren.r.model2.process.opportunity.ROpportunityProcessUtils;
import org.welnoren.r2.module.RWelnoRenModules;
import org.welnoren.swing.LayerProcessActions;
import org.welnoren.swing.geotools.model.process.filter.FilterLayer;
import org.welnoren.swing.geotools.model.process.filter.FilterProcessAdapter;
import org.welnoren.swing.geotools.model.process.interpolation.InterpolationLayer;
import org.welnoren.swing.geotools.model.process.interpolation.InterpolationProcessAdapter;
import org.welnoren.swing.geotools.model.process.interpolation.InterpolationResultLayer;
import org.welnoren.swing.geotools.model.process.variogram.VariogramProcessAdapter;
import org.welnoren.swing.geotools.process.filter.JPanelFilter;
import org.welnoren.swing.geotools.process.interpolation.JPanelInterpolationProcess;
import org.welnoren.swing.geotools.process.variogram.JPanelVariogramProcess;
import org.welnoren.swing.model2.process.data.fusion.DataFusionAction;
import org.welnoren.swing.model2.process.interpolation.InterpolationAdapter;
import org.welnoren.swing.model2.process.interpolation.InterpolationPresentationModel;
import org.welnoren.swing.model2.process.interpolation.JPanelInterpolation;
import org.welnoren.swing.model2.process.opportunity.JPanelOpportunityProcess;
import org.welnoren.swing.model2.process.opportunity.OpportunityProcessAdapter;
import org.welnoren.swing.model2.process.opportunity.OpportunityProcessPresentationModel;
import org.welnoren.swing.model2.process.zoning.DefaultZoningProcessAdapter;
import org.welnoren.swing.model2.process.zoning.JPanelZoningProcess;
import org.welnoren.swing.model2.process.zoning.ZoningProcessAdapter;
import org.welnoren.swing.pf4j.extension.action.ActionExtensionUtils;
import org.welnoren.swing.pf4j.extension.enabled.EnabledExtensionUtils;
import org.pf4j.PluginWrapper;
import org.rosuda.REngine.REngine;
import org.util.i18n.Translatable;
import org.util.jgoodies.binding.beans.PropertySender;
import org.util.jgoodies.binding.converter.LogicalConverter;
import org.util.jgoodies.binding.value.ValueModelUtils;
import org.util.r.variable.RVariable;
import org.util.spring.BeanProvider;
import org.util.swing.SwingUtilities;
import org.util.swing.WindowUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.util.swing.icon.IconUtils;
import org.util.swing.jgoodies.validation.JOptionPaneValidationResult;
import org.util.swing.r2.module.RModuleEnabledAdapter;
import org.util.swing.scrollpane.JScrollPaneBorderVerticalAdjustment;

public class DefaultLayerProcessActions implements LayerProcessActions {

	/**
	 * Value model over the layerSelection property of the ProjectSelectionModel given to the
	 * constructor. The enabled checks, the plug-in extensions and every dialog action share it, so
	 * they all read the same selection.
	 */
	private final ValueModel layerSelectionModel;

	/**
	 * Created lazily by their getters. The constructor calls each getter, so all of these are
	 * non-null once construction finishes.
	 */
	private Action layerProcessAction, layerFilterAction,
			layerVariogramAction, layerInterpolationAction;
	/**
	 * Created eagerly in the constructor. Its enabled flag is not bound to the selection here, and
	 * it is not one of the inputs of the root process action.
	 */
	private final Action interpolationAction;
	private ZoningAction zoningAction;
	/**
	 * Built on the first call to getDataFusionAction, with a converter over the selection model.
	 */
	private DataFusionAction dataFusionAction;

	/**
	 * Filled once by initializePluginActions from the plug-ins started at construction time. It is
	 * paired by position with pluginEnabledModels.
	 */
	private List<Action> pluginActions;
	/**
	 * One enabled model per plug-in action. These models also feed the OR that enables the root
	 * process action.
	 */
	private List<ValueModel> pluginEnabledModels;
	/**
	 * Created by the field initializer, so it exists before the constructor body reaches
	 * getOpportunityAction.
	 */
	private final OpportunityAction opportunityAction = new OpportunityAction();

	/**
	 * Wires enabled flags in a fixed order: the six built-in actions first, then the plug-in
	 * actions, and the root process action last. The root action comes last because its OR reads
	 * pluginEnabledModels, which stays null until initializePluginActions has run, and Guava's
	 * Iterables.concat rejects a null input. The root OR takes the enabled properties of the six
	 * built-in actions plus the plug-in models. So, for example, if only zoning is enabled, the
	 * root action is still enabled.
	 */
	public DefaultLayerProcessActions(
			RModuleEnabledAdapter rModuleEnabledAdapter,
			ProjectSelectionModel projectSelectionModel) {
		interpolationAction = new InterpolationAction();

		// Selection adapter
		BeanAdapter<ProjectSelectionModel> selectionAdapter = new BeanAdapter<ProjectSelectionModel>(
				projectSelectionModel, true);
		// The second BeanAdapter argument, true, makes the adapter observe the bean's property
		// changes. This value model therefore tracks later changes of the project's layer
		// selection instead of holding a snapshot.
		layerSelectionModel = selectionAdapter
				.getValueModel("layerSelection");

		// The logical AND of the two value models is passed to connectAndUpdate with the action
		// and the property name enabled. For example, a filterable layer with the FILTER module
		// off leaves the filter action disabled.
		PropertySender
				.connectAndUpdate(new LogicalConverter(LogicalFunctors
						.logicalAnd(), new ValueModel[] {
						new LayerIsFilterable(layerSelectionModel,
								FilterProcess.BINDING),
						rModuleEnabledAdapter
								.isRModuleEnabledModel(RWelnoRenModules.FILTER) }),
						getLayerFilterAction(), "enabled");

		// Same pattern for the variogram: the layer check against VariogramProcess.BINDING and the
		// VARIOGRAM module must both be true.
		PropertySender
				.connectAndUpdate(
						new LogicalConverter(LogicalFunctors.logicalAnd(),
								new ValueModel[] {
										new LayerIsVariogramable(
												layerSelectionModel,
												VariogramProcess.BINDING),
										rModuleEnabledAdapter
												.isRModuleEnabledModel(RWelnoRenModules.VARIOGRAM) }),
						getLayerVariogramAction(), "enabled");

		// Interpolation needs both the layer check against InterpolationProcess.BINDING and the
		// INTERPOLATION module.
		PropertySender
				.connectAndUpdate(
						new LogicalConverter(LogicalFunctors.logicalAnd(),
								new ValueModel[] {
										new LayerIsInterpolable(
												layerSelectionModel,
												InterpolationProcess.BINDING),
										rModuleEnabledAdapter
												.isRModuleEnabledModel(RWelnoRenModules.INTERPOLATION) }),
						getLayerInterpolationAction(), "enabled");

		// Zoning depends only on the layer converter; no R module switch takes part, unlike the
		// other built-in actions.
		PropertySender.connectAndUpdate(new IsZonableLayerConverter(
				layerSelectionModel), getZoningAction(), "enabled");

		// The opportunity action needs the opportunable-layer check and the OPPORTUNITY_INDEX
		// module.
		PropertySender
				.connectAndUpdate(
						new LogicalConverter(LogicalFunctors.logicalAnd(),
								new ValueModel[] {
										new LayerIsOpportunable(
												layerSelectionModel),
										rModuleEnabledAdapter
												.isRModuleEnabledModel(RWelnoRenModules.OPPORTUNITY_INDEX) }),
						getOpportunityAction(), "enabled");

		// Data fusion needs a fusionable layer and the DATA_FUSION module.
		PropertySender
				.connectAndUpdate(
						new LogicalConverter(LogicalFunctors.logicalAnd(),
								new ValueModel[] {
										new IsFusionableLayerConverter(
												layerSelectionModel),
										rModuleEnabledAdapter
												.isRModuleEnabledModel(RWelnoRenModules.DATA_FUSION) }),
						getDataFusionAction(), "enabled");

		// Initialize plug-in actions
		initializePluginActions(rModuleEnabledAdapter);

		// Root process action
		PropertySender.connectAndUpdate(new LogicalConverter(
				LogicalFunctors.logicalOr(), Iterables.concat(PropertyConverter
						.convert("enabled",
								new Action[] { getLayerFilterAction(),
										getLayerVariogramAction(),
										getLayerInterpolationAction(),
										getZoningAction(),
										getOpportunityAction(),
										getDataFusionAction() }),
						pluginEnabledModels)), getLayerProcessAction(),
				"enabled");
	}

	@Override
	public Action getDataFusionAction() {
		// The assignment inside the conditional expression makes the first call both create and
		// return the action; later calls return that same instance.
		return dataFusionAction == null ? dataFusionAction = new DataFusionAction(
				new SelectedLayerConverter(layerSelectionModel))
				: dataFusionAction;
	}

	@Override
	public Action getLayerFilterAction() {
		return layerFilterAction == null ? layerFilterAction = new LayerFilterAction()
				: layerFilterAction;
	}

	@Override
	public Action getLayerInterpolationAction() {
		return layerInterpolationAction == null ? layerInterpolationAction = new LayerInterpolationAction()
				: layerInterpolationAction;
	}

	/**
	 * Not an override, unlike its neighbours. It returns the root action whose enabled flag is the
	 * OR set up at the end of the constructor.
	 */
	public Action getLayerProcessAction() {
		return layerProcessAction == null ? layerProcessAction = new LayerProcessAction()
				: layerProcessAction;
	}

	@Override
	public Action getLayerVariogramAction() {
		return layerVariogramAction == null ? layerVariogramAction = new LayerVariogramAction()
				: layerVariogramAction;
	}

	@Override
	public Action getZoningAction() {
		return zoningAction == null ? zoningAction = new ZoningAction()
				: zoningAction;
	}

	/**
	 * Asks the plug-in manager for its started plug-ins and gets one list of actions and one list
	 * of enabled models from them. It then binds each model to the action at the same position.
	 * Both lists are built only here, so plug-ins started later contribute nothing to this
	 * instance.
	 */
	private void initializePluginActions(
			RModuleEnabledAdapter rModuleEnabledAdapter) {
		List<PluginWrapper> startedPlugins = PluginManagerProvider
				.getPluginManager().getStartedPlugins();
		// Initialize plug-in actions
		pluginActions = ActionExtensionUtils.getPluginsActions(startedPlugins,
				layerSelectionModel);
		pluginEnabledModels = EnabledExtensionUtils.getPluginsEnabledModels(
				startedPlugins, rModuleEnabledAdapter, layerSelectionModel);

		// IterUtil.zip pairs the actions and models by position: pair.second() is the model and
		// pair.first() is the action whose enabled property it drives.
		for (Pair<Action, ValueModel> pair : IterUtil.zip(pluginActions,
				pluginEnabledModels)) {
			PropertySender.connectAndUpdate(pair.second(), pair.first(),
					"enabled");
		}
	}

	/**
	 * Returns the eagerly created action whose label carries the " 2" suffix.
	 */
	public Action getInterpolationAction() {
		return interpolationAction;
	}

	@Override
	public List<Action> getPluginActions() {
		// Returns the field itself, so callers share the list object held by this instance.
		return pluginActions;
	}

	/**
	 * Declared with the concrete OpportunityAction type rather than Action.
	 */
	@Override
	public OpportunityAction getOpportunityAction() {
		return opportunityAction;
	}

	/**
	 * Validates the selected layer's feature source, builds a chain of beans from it, and shows
	 * the zoning panel in an option dialog.
	 */
	private class ZoningAction extends AbstractAction implements Translatable {
		public ZoningAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// The outer finally restores the default cursor on every exit, including the early
				// return after validation.
				WindowUtilities.setCursor(e.getSource(),
						Cursor.WAIT_CURSOR);
				FeaturableLayer featurableLayer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								FeaturableLayer.class);

				FeatureSource featureSource = featurableLayer
						.getFeatureSource();
				// Validate data source
				@SuppressWarnings("unchecked")
				Validator<FeatureSource> zonableSourceValidator = BeanProvider
						.getBean("zonableSourceValidator", Validator.class);
				// The validator is a named bean looked up through BeanProvider on each click, so
				// every run validates against the current feature source.
				ValidationResult validationResult = zonableSourceValidator
						.validate(featureSource);
				// An empty result skips the dialog entirely. Otherwise the user sees the messages,
				// and only a result with no errors confirmed with OK proceeds. For example, one
				// warning plus OK continues, one error stops even after OK, and Cancel or closing
				// the dialog stops either way.
				if (!validationResult.isEmpty()) {
					int option = JOptionPaneValidationResult
							.showValidationResultDialog(
									SwingUtilities.getWindowAncestor(e.getSource()), validationResult);
					if (option != JOptionPane.OK_OPTION
							|| validationResult.hasErrors()) {
						return;
					}
				}

				// Validation passed
				FeatureSource zonableSource = BeanProvider
						.getBean("zonableSource", FeatureSource.class,
								featureSource);
				// Each bean is made from the previous one, passed as an extra getBean argument:
				// zonableSource takes the feature source, zoning takes the zonable source, and
				// zoningProcess takes the zoning.
				Zoning zoning = BeanProvider.getBean("zoning",
						Zoning.class, zonableSource);
				ZoningProcess zoningProcess = BeanProvider
						.getBean("zoningProcess", ZoningProcess.class, zoning);
				// The nested finally blocks release the adapter first and the process last, so the
				// process is still alive while its adapter is released.
				try {
					ZoningProcessAdapter zoningProcessAdapter = new DefaultZoningProcessAdapter(
							zoningProcess);
					try {

						JPanelZoningProcess panelZoningProcess = new JPanelZoningProcess();
						panelZoningProcess.bindZoningProcessAdapter(zoningProcessAdapter);

						// With a non-null options array, showOptionDialog returns the index of the
						// chosen option. OK_OPTION (0) therefore means the first entry of
						// getOptions() was chosen, and closing the window gives CLOSED_OPTION.
						int option = JOptionPane
								.showOptionDialog(
										SwingUtilities
										.getWindowAncestor(e.getSource()),
										panelZoningProcess,
										(String) getValue(Action.NAME),
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.PLAIN_MESSAGE,
										null,
										zoningProcessAdapter.getOptions(),
										zoningProcessAdapter.getInitialOption());
						if (option == JOptionPane.OK_OPTION) {
						}
					} finally {
						if (zoningProcessAdapter != null) {
							zoningProcessAdapter.release();
						}
					}
				} finally {
					if (zoningProcess != null) {
						zoningProcess.release();
					}
				}
			} catch (Exception exception) {
				// Any Exception from the lookups, validation or dialog is shown to the user in a
				// dialog owned by the event source's window instead of leaving actionPerformed.
				JOptionPaneException
						.showExceptionDialog(
								SwingUtilities
								.getWindowAncestor(e.getSource()),
								exception);
			} finally {
				WindowUtilities
						.setCursor(e.getSource(), Cursor.DEFAULT_CURSOR);
			}
		}

		/**
		 * Sets NAME from the locale key. It is called from the constructor and again on each later
		 * translate call, which re-reads the string.
		 */
		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Zoning.text"));
		}

	}

	/**
	 * Builds R-side inverse distance, kriging and interpolation objects in one REngine, wraps them
	 * in an opportunity process, and shows that process's panel.
	 */
	private class OpportunityAction extends AbstractAction implements
			Translatable {
		public OpportunityAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The engine is looked up before the try, so the wait cursor and the error dialog
			// cover only the work after a successful lookup.
			REngine rEngine = BeanProvider
					.getBean("rEngine", REngine.class);
			try {
				WindowUtilities.setCursor(e.getSource(),
						Cursor.WAIT_CURSOR);
				FeaturableLayer featurableLayer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								FeaturableLayer.class);

				FeatureSource featureSource = featurableLayer
						.getFeatureSource();

				// The same maxNMax value goes both to the kriging variable and to the presentation
				// model.
				int maxNMax = KrigingUtils.getMaxNMax(featureSource);

				// The grid range of the feature source is handed to the presentation model
				// alongside the two method objects.
				Range<Double> gridrange = InterpolationUtils
						.getGridRange(featureSource);

				// If a later build throws, only the objects already built have had their finally
				// reached, so only those are removed.
				RVariable rInverseDistance = RVariableInverseDistanceBuilder
						.getRVariableInverseDistanceBuilder(rEngine).build();
				try {
					RInverseDistance inverseDistance = RInverseDistanceBuilder
							.getRInverseDistanceBuilder(rEngine)
							.rVariable(rInverseDistance).build();
					try {
						// The kriging variable is built with the maxNMax limit computed above.
						RVariable rKriging = RVariableKrigingBuilder
								.getRVariableKrigingBuilder(rEngine)
								.maxNMax(maxNMax)
								.build();
						try {
							RKriging kriging = RKrigingBuilder
									.getRKrigingBuilder(rEngine)
									.rVariable(rKriging)
									.build();
							try {
								// The interpolation variable starts with the default grid of the
								// feature source and the inverse distance variable as its method.
								RVariable rInterpolation = RVariableInterpolationBuilder
										.getRVariableInterpolationBuilder(
												rEngine)
										.grid(InterpolationUtils
												.getDefaultGrid(featureSource))
										.rMethod(rInverseDistance).build();
								try {
									RInterpolationModel interpolation = RInterpolationBuilder
											.getRInterpolationBuilder(rEngine)
											.rVariable(rInterpolation)
											.build();
									try {

										// The process is created from the layer's feature source
										// and the interpolation variable, and it is removed before
										// the interpolation model and variable.
										ROpportunityProcessModel opportunityProcess = ROpportunityProcessUtils
												.getOpportunityProcess(rEngine,
														featurableLayer
																.getFeatureSource(),
														rInterpolation);
										try {
											// Besides the process, the adapter receives both
											// method objects, the grid range and maxNMax.
											OpportunityProcessAdapter opportunityProcessAdapter = new OpportunityProcessPresentationModel(
													opportunityProcess,
													inverseDistance, kriging,
													gridrange, maxNMax);

											try {
												JPanelOpportunityProcess panelOpportunityProcess = new JPanelOpportunityProcess();
												panelOpportunityProcess.bindOpportunityProcessAdapter(opportunityProcessAdapter);

												// The screen height minus a 100-pixel margin is the
												// largest panel height shown without scrolling.
												final Dimension screenSize = Toolkit
														.getDefaultToolkit()
														.getScreenSize();
												final Dimension opportunitySize = panelOpportunityProcess
														.getPreferredSize();
												Component component = panelOpportunityProcess;

												// Panel taller than the screen: wrap it in a scroll pane
												if (opportunitySize.height > screenSize.height - 100) {
													// Worked example: on a screen 1080 pixels high, a
													// panel 1100 pixels high exceeds 980, so it goes
													// into a scroll pane whose preferred size is the
													// panel width plus 20 by 980. A panel 900 pixels
													// high is shown directly. The override makes the
													// dialog size itself to this box rather than to the
													// whole panel.
													JScrollPane scrollPaneOpportunityProcess = new JScrollPaneBorderVerticalAdjustment() {
														@Override
														public Dimension getPreferredSize() {
															return new Dimension(
																	opportunitySize.width + 20,
																	screenSize.height - 100);
														}
													};

													scrollPaneOpportunityProcess
															.setViewportView(panelOpportunityProcess);
													component = scrollPaneOpportunityProcess;
												}

												// The title is this action's NAME, and the buttons
												// come from the adapter, so the returned index
												// refers to that options array.
												int option = JOptionPane
														.showOptionDialog(
																SwingUtilities
																		.getWindowAncestor(e
																				.getSource()),
																component,
																(String) getValue(Action.NAME),
																JOptionPane.DEFAULT_OPTION,
																JOptionPane.PLAIN_MESSAGE,
																null,
																opportunityProcessAdapter
																		.getOptions(),
																opportunityProcessAdapter
																		.getInitialOption());
												if (option == JOptionPane.OK_OPTION) {
												}
											} finally {
												// The R objects are removed after the adapter,
												// innermost first.
												if (opportunityProcessAdapter != null) {
													opportunityProcessAdapter.release();
												}
											}
										} finally {
											if (opportunityProcess != null) {
												opportunityProcess.remove();
											}
										}
									} finally {
										if (interpolation != null) {
											interpolation.remove();
										}
									}
								} finally {
									if (rInterpolation != null) {
										rInterpolation.remove();
									}
								}
							} finally {
								if (kriging != null) {
									kriging.remove();
								}
							}
						} finally {
							if (rKriging != null) {
								rKriging.remove();
							}
						}
					} finally {
						if (inverseDistance != null) {
							inverseDistance.remove();
						}
					}
				} finally {
					if (rInverseDistance != null) {
						rInverseDistance.remove();
					}
				}
			} catch (Exception exception) {
				JOptionPaneException
						.showExceptionDialog(
								SwingUtilities
								.getWindowAncestor(e.getSource()),
								exception);
			} finally {
				WindowUtilities
						.setCursor(e.getSource(), Cursor.DEFAULT_CURSOR);
			}
		}

		public void translate() {
			putValue(Action.NAME,
					WelnorenLocale.getWelnorenString("OpportunityIndex.text"));
		}

	}

	/**
	 * Builds a variogram model over the selected layer and shows its panel. The value returned by
	 * the dialog is not used.
	 */
	private class LayerVariogramAction extends AbstractAction implements
			Translatable {
		public LayerVariogramAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				WindowUtilities.setCursor(e.getSource(),
						Cursor.WAIT_CURSOR);
				FeaturableLayer featurableLayer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								FeaturableLayer.class);
				// The selected layer is cast to Featurable for the model; a failed cast ends in
				// the catch block below.
				VariogramProcess variogramProcess = new VariogramProcessModel(
						(Featurable) featurableLayer);

				VariogramProcessAdapter variogramProcessAdapter = new VariogramProcessAdapter(
						variogramProcess);

				JPanelVariogramProcess panelVariogram = new JPanelVariogramProcess();
				panelVariogram.bind(variogramProcessAdapter);

				JOptionPane.showOptionDialog(
						SwingUtilities
						.getWindowAncestor(e.getSource()),
						panelVariogram, (String) getValue(Action.NAME),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.PLAIN_MESSAGE, null,
						variogramProcessAdapter.getOptions(),
						variogramProcessAdapter.getInitialOption());

				// Releases the adapter once the dialog returns, whatever option was chosen.
				variogramProcessAdapter.release();
			} catch (Exception exception) {
				JOptionPaneException
						.showExceptionDialog(
								SwingUtilities
								.getWindowAncestor(e.getSource()),
								exception);
			} finally {
				WindowUtilities
						.setCursor(e.getSource(), Cursor.DEFAULT_CURSOR);
			}
		}

		public void translate() {
			putValue(Action.NAME,
					WelnorenLocale.getWelnorenString("Variogram.text"));
		}

	}

	/**
	 * Root menu entry with a process icon. Its enabled flag is the OR wired in the constructor,
	 * and it opens no dialog of its own.
	 */
	private class LayerProcessAction extends AbstractAction implements
			Translatable {
		public LayerProcessAction() {
			// The empty name passed to super is replaced at once by translate.
			super("", IconUtils.getIconResource("org/util/resources/icons/16x16/process.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		}

		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Process.text"));
		}
	}

	/**
	 * Runs interpolation through the process model. When the first option is chosen, it adds a new
	 * InterpolationLayer to the selection's container.
	 */
	private class LayerInterpolationAction extends AbstractAction implements
			Translatable {
		public LayerInterpolationAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				WindowUtilities.setCursor(e.getSource(),
						Cursor.WAIT_CURSOR);
				FeaturableLayer featurableLayer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								FeaturableLayer.class);
				InterpolationProcessModel interpolationProcessModel = new InterpolationProcessModel(
						(Featurable) featurableLayer);
				InterpolationProcessAdapter interpolationProcessAdapter = new InterpolationProcessAdapter(
						interpolationProcessModel);

				JPanelInterpolationProcess jPanelInterpolationProcess = new JPanelInterpolationProcess();
				jPanelInterpolationProcess.bind(interpolationProcessAdapter);

				// The title comes straight from the locale key, not from NAME. The option type
				// OK_CANCEL_OPTION is ignored by JOptionPane because the adapter supplies a
				// non-null options array.
				int option = JOptionPane.showOptionDialog(
						SwingUtilities
						.getWindowAncestor(e.getSource()),
						jPanelInterpolationProcess,
						WelnorenLocale.getWelnorenString("Interpolation.text"),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
						null, interpolationProcessAdapter.getOptions(),
						interpolationProcessAdapter.getInitialOption());
				// OK_OPTION equals 0, so this branch runs when the adapter's first option was
				// chosen.
				if (option == JOptionPane.OK_OPTION) {
					// The container is resolved only after confirmation, from the selection at
					// that moment.
					LayerContainer layerContainer = SelectionUtils
							.getLayerContainer(layerSelectionModel);
					// The new layer keeps the process model. Its name is generated from the source
					// layer and the container, and it gets the default raster style.
					InterpolationLayer interpolationLayer = new InterpolationLayer(
							interpolationProcessModel,
							new InterpolationNameGenerator(featurableLayer,
									layerContainer).fn(), ProjectFactory
									.getInstance().getStyleFactory()
									.createDefaultRasterStyle());
					layerContainer.addLayer(interpolationLayer);
				}
				interpolationProcessAdapter.release();
			} catch (Exception exception) {
				JOptionPaneException
						.showExceptionDialog(
								SwingUtilities
								.getWindowAncestor(e.getSource()),
								exception);
			} finally {
				WindowUtilities
						.setCursor(e.getSource(), Cursor.DEFAULT_CURSOR);
			}
		}

		public void translate() {
			putValue(Action.NAME,
					WelnorenLocale.getWelnorenString("Interpolation.text"));
		}

	}

	/**
	 * Builds a filter over the selected layer. When the first option is chosen, it adds a
	 * FilterLayer that uses the factory's default style, not the raster style used for
	 * interpolations.
	 */
	private class LayerFilterAction extends AbstractAction implements
			Translatable {
		public LayerFilterAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				WindowUtilities.setCursor(e.getSource(),
						Cursor.WAIT_CURSOR);
				FeaturableLayer featurableLayer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								FeaturableLayer.class);
				// The container is read before the dialog opens, so the new layer goes into the
				// container that was selected at click time.
				LayerContainer layerContainer = SelectionUtils
						.getLayerContainer(layerSelectionModel);
				FilterProcessModel filterProcessModel = new FilterProcessModel(
						(Featurable) featurableLayer);

				JPanelFilter panelFilter = new JPanelFilter();

				// The adapter is built with the panel and then bound into it, so the panel and
				// adapter refer to each other. The bind call has to come after the adapter exists.
				FilterProcessAdapter filterProcessAdapter = new FilterProcessAdapter(
						panelFilter, filterProcessModel);
				panelFilter.bind(filterProcessAdapter);

				int option = JOptionPane.showOptionDialog(
						SwingUtilities
						.getWindowAncestor(e.getSource()),
						panelFilter, (String) getValue(Action.NAME),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.PLAIN_MESSAGE, null,
						filterProcessAdapter.getOptions(),
						filterProcessAdapter.getInitialOption());

				if (option == JOptionPane.OK_OPTION) {
					// The layer name comes from the filtered layer and the container it is added
					// to.
					layerContainer.addLayer(new FilterLayer(filterProcessModel,
							new FilteredNameGenerator(featurableLayer,
									layerContainer).fn(), ProjectFactory
									.getInstance().getStyleFactory()
									.createDefaultStyle()));
				}
			} catch (Exception exception) {
				JOptionPaneException
						.showExceptionDialog(
								SwingUtilities
								.getWindowAncestor(e.getSource()),
								exception);
			} finally {
				WindowUtilities
						.setCursor(e.getSource(), Cursor.DEFAULT_CURSOR);
			}
		}

		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Filter.text"));
		}

	}

	/**
	 * Builds the same chain of R objects as the opportunity action and shows a JPanelInterpolation
	 * whose result is passed back through a ValueHolder.
	 */
	private class InterpolationAction extends AbstractAction implements
			Translatable {

		public InterpolationAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// As in the opportunity action, the engine is fetched outside the try that sets the
			// cursor.
			REngine rEngine = BeanProvider
					.getBean("rEngine", REngine.class);
			try {
				WindowUtilities.setCursor(e.getSource(),
						Cursor.WAIT_CURSOR);
				FeaturableLayer featurableLayer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								FeaturableLayer.class);

				FeatureSource featureSource = featurableLayer
						.getFeatureSource();

				int maxNMax = KrigingUtils.getMaxNMax(featureSource);

				// Build order: inverse distance variable, inverse distance method, kriging
				// variable with maxNMax, kriging method, interpolation variable, interpolation
				// model. Each later object uses one built before it.
				RVariable rInverseDistance = RVariableInverseDistanceBuilder
						.getRVariableInverseDistanceBuilder(rEngine).build();
				try {
					RInverseDistance inverseDistance = RInverseDistanceBuilder
							.getRInverseDistanceBuilder(rEngine)
							.rVariable(rInverseDistance).build();
					try {
						RVariable rKriging = RVariableKrigingBuilder
								.getRVariableKrigingBuilder(rEngine)
								.maxNMax(maxNMax).build();
						try {
							RKriging kriging = RKrigingBuilder
									.getRKrigingBuilder(rEngine)
									.rVariable(rKriging).build();
							try {
								RVariable rInterpolation = RVariableInterpolationBuilder
										.getRVariableInterpolationBuilder(
												rEngine)
										.grid(InterpolationUtils
												.getDefaultGrid(featureSource))
										.rMethod(rInverseDistance).build();
								try {
									RInterpolationModel interpolation = RInterpolationBuilder
											.getRInterpolationBuilder(rEngine)
											.rVariable(rInterpolation).build();
									try {

										// The holder starts empty and is shared with the
										// presentation model. After the dialog, a non-null value
										// is read back as an InterpolationResult.
										ValueModel interpolationResult = new ValueHolder();
										// The source's first data attribute is passed as the
										// starting attribute, together with a new convex hull
										// contour and both method objects.
										InterpolationAdapter interpolationAdapter = new InterpolationPresentationModel(
												interpolation,
												featureSource,
												featureSource
														.getDataAttributes()
														.get(0),
												new DefaultConvexHullContour(),
												interpolationResult,
												inverseDistance, kriging,
												maxNMax);

										try {
											JPanelInterpolation panelInterpolation = new JPanelInterpolation();
											panelInterpolation.bindInterpolationAdapter(interpolationAdapter);

											// The options are null, so with DEFAULT_OPTION
											// JOptionPane shows only its standard OK button. OK
											// returns OK_OPTION, and closing the window returns
											// CLOSED_OPTION.
											int option = JOptionPane.showOptionDialog(
													SwingUtilities
													.getWindowAncestor(e
															.getSource()),
													panelInterpolation,
													(String) getValue(Action.NAME),
													JOptionPane.DEFAULT_OPTION,
													JOptionPane.PLAIN_MESSAGE,
													null, null, null);
											if (option == JOptionPane.OK_OPTION) {
												// Debug output of the chosen method
												System.out
														.println("interpolation.getMethod() "
																+ interpolation
																		.getMethod());
												if (interpolation.getMethod() instanceof InverseDistance) {
													System.out
															.println("getWeightingPower "
																	+ ((InverseDistance) interpolation
																			.getMethod())
																			.getWeightingPower());
												}
												// Pressing OK without a result in the holder adds
												// nothing; only a non-null value becomes a layer.
												if (interpolationResult
														.getValue() != null) {
													LayerContainer layerContainer = SelectionUtils
															.getLayerContainer(layerSelectionModel);
													// The raster layer gets the feature source's
													// coordinate reference system, the result taken from
													// the holder, a name from the source layer and
													// container, and the default raster style.
													InterpolationResultLayer interpolationLayer = new InterpolationResultLayer(
															CoordinateReferenceSystemUtils
																	.getCoordinateReferenceSystem(featureSource),
															ValueModelUtils
																	.getModelValue(
																			interpolationResult,
																			InterpolationResult.class),
															new InterpolationNameGenerator(
																	featurableLayer,
																	layerContainer)
																	.fn(), ProjectFactory
																	.getInstance()
																	.getStyleFactory()
																	.createDefaultRasterStyle());
													layerContainer
															.addLayer(interpolationLayer);
												}
											}
										} finally {
											// The adapter is released before the R objects are
											// removed.
											if (interpolationAdapter != null) {
												interpolationAdapter.release();
											}
										}
									} finally {
										if (interpolation != null) {
											interpolation.remove();
										}
									}
								} finally {
									if (rInterpolation != null) {
										rInterpolation.remove();
									}
								}
							} finally {
								if (kriging != null) {
									kriging.remove();
								}
							}
						} finally {
							if (rKriging != null) {
								rKriging.remove();
							}
						}
					} finally {
						if (inverseDistance != null) {
							inverseDistance.remove();
						}
					}
				} finally {
					if (rInverseDistance != null) {
						rInverseDistance.remove();
					}
				}
			} catch (Exception exception) {
				JOptionPaneException
						.showExceptionDialog(
								SwingUtilities
								.getWindowAncestor(e.getSource()),
								exception);
			} finally {
				WindowUtilities
						.setCursor(e.getSource(), Cursor.DEFAULT_CURSOR);
			}
		}

		/**
		 * Both interpolation actions read the key Interpolation.text, so the " 2" suffix keeps
		 * their two labels distinct in menus.
		 */
		public void translate() {
			putValue(Action.NAME,
					WelnorenLocale.getWelnorenString("Interpolation.text") + " 2");
		}
	}
}
