/*
 * Binds the interpolation dialog to an InterpolationProcessModel whose method is one of two
 * instances owned by this adapter, starting with inverse distance. The attribute and method lists
 * write the model's properties. Each numeric text, on change, runs commit() and refreshes the
 * grid-size message. The fitted flag records whether the kriging parameters came from a fit or an
 * import: a new attribute clears it, and choosing kriging while it is clear fits at once.
 */
package org.welnoren.swing.geotools.model.process.interpolation;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.geotools.model.AttributeModel;
import org.welnoren.geotools.model.process.FeaturableProcessModel;
import org.welnoren.geotools.r.model.process.interpolation.InterpolationProcessModel;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r.interpolation.method.InterpolationMethod;
import org.welnoren.r.interpolation.method.inversedistance.InverseDistanceMethod;
import org.welnoren.r.interpolation.method.kriging.KrigingMethod;
import org.welnoren.r.model2.process.variogram.fitting.RFitting;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;
import org.welnoren.swing.geotools.model.process.filter.ProcessAdapter;
import org.welnoren.swing.geotools.model.process.variogram.VariogramProcessAdapter;

/**
 * The interpolation dialog: the attribute, the method (inverse distance and its power, or kriging
 * and its variogram model, fitted on the data when kriging is first chosen for an attribute, on
 * demand, or imported), the cell size and a message: the size of the grid, or the errors.
 */
public class InterpolationProcessAdapter extends ProcessAdapter<InterpolationProcessModel> {

	/**
	 * The method instances outlive switches between methods, so a power or kriging parameters
	 * typed in are still there when the user switches back.
	 */
	private final InverseDistanceMethod inverseDistanceMethod = new InverseDistanceMethod();
	private final KrigingMethod krigingMethod = new KrigingMethod();
	private final SelectionInList<AttributeModel> attributesModel;
	private final SelectionInList<InterpolationMethod> methodsModel;
	/**
	 * The variogram model list is not bound to the bean; its selection is copied into
	 * krigingMethod by commit() and fit().
	 */
	private final SelectionInList<RMethod> krigingModelsModel = new SelectionInList<RMethod>(RMethod.getRMethods());
	private final ValueModel cellSizeModel = new ValueHolder(), powerModel = new ValueHolder(),
			nuggetModel = new ValueHolder(), sillModel = new ValueHolder(), rangeModel = new ValueHolder(),
			messageModel = new ValueHolder();
	/**
	 * A failed fit leaves this false, so the next switch to kriging tries again.
	 */
	private boolean fitted;

	public InterpolationProcessAdapter(InterpolationProcessModel interpolationProcessModel) {
		super(null, interpolationProcessModel);
		// The method is set before methodsModel is built, so the list starts on inverse distance.
		interpolationProcessModel.setMethod(inverseDistanceMethod);
		attributesModel = new SelectionInList<AttributeModel>(interpolationProcessModel.getAttributes(),
				getModel(FeaturableProcessModel.PROPERTY_ATTRIBUTE));
		methodsModel = new SelectionInList<InterpolationMethod>(List.of(inverseDistanceMethod, krigingMethod),
				getModel(InterpolationProcessModel.PROPERTY_METHOD));
		cellSizeModel.setValue(format(interpolationProcessModel.getCellSize()));
		powerModel.setValue(format(inverseDistanceMethod.getPower()));
		setKrigingTexts();
		PropertyChangeListener updater = e -> update();
		// Listeners are attached only after every text is filled, so update() below makes the
		// first commit.
		for (ValueModel textModel : new ValueModel[] { cellSizeModel, powerModel, nuggetModel, sillModel, rangeModel })
			textModel.addValueChangeListener(updater);
		// fitted is cleared before methodChanged, so with kriging chosen a fit runs at once for
		// the new attribute.
		getModel(FeaturableProcessModel.PROPERTY_ATTRIBUTE).addValueChangeListener(e -> {
			fitted = false;
			methodChanged();
		});
		getModel(InterpolationProcessModel.PROPERTY_METHOD).addValueChangeListener(e -> methodChanged());
		update();
	}

	/**
	 * Shows the kriging method's values, all read first since each text commits.
	 */
	private void setKrigingTexts() {
		RMethod model = krigingMethod.getModel();
		String nugget = format(krigingMethod.getNugget()), sill = format(krigingMethod.getSill()),
				range = format(krigingMethod.getRange());
		// The model list has no listener, so this commits nothing; the first text change below
		// copies the selection into krigingMethod.
		krigingModelsModel.setSelection(model);
		nuggetModel.setValue(nugget);
		sillModel.setValue(sill);
		rangeModel.setValue(range);
	}

	private void methodChanged() {
		// Compares by reference with the adapter's own kriging instance.
		if (getBean().getMethod() == krigingMethod && !fitted)
			fit();
		update();
	}

	/**
	 * Fits the chosen variogram model on the points; an error is shown.
	 */
	private void fit() {
		// The selected variogram model is copied first so the bean fits that model.
		try {
			krigingMethod.setModel(krigingModelsModel.getSelection());
			getBean().fit(krigingMethod);
			fitted = true;
			setKrigingTexts();
		} catch (Exception exception) {
			// On failure fitted stays false and the texts keep their values.
			JOptionPaneException.showExceptionDialog(null, exception);
		}
	}

	private void importFitting(Component parent) {
		RFitting fitting = VariogramProcessAdapter.importFitting(parent);
		// A null fitting leaves the method and texts unchanged.
		if (fitting == null)
			return;
		try {
			krigingMethod.setModel(fitting.getMethod());
			krigingMethod.setNugget(fitting.getNugget());
			krigingMethod.setSill(fitting.getSill());
			// The range takes the fitting's A1 value.
			krigingMethod.setRange(fitting.getA1());
			fitted = true;
			setKrigingTexts();
		} finally {
			// The fitting is removed whether or not the copy succeeds; a failure still reaches the
			// import action, which shows it.
			fitting.remove();
		}
	}

	private void update() {
		ValidationResult result = commit();
		// The column and row counts come from the bean after commit, so they reflect the last
		// valid cell size.
		messageModel.setValue(result.hasErrors() ? result.getMessagesText().replace("\n", " ") : String.format(
				WelnorenLocale.getWelnorenString("Grid.pattern"), getBean().getColumns(), getBean().getRows()));
	}

	@Override
	public ValidationResult commit() {
		ValidationResult result = new ValidationResult();
		Double cellSize = parse(cellSizeModel.getValue());
		// A cell size of "0" parses to 0.0, fails this check and leaves the model's previous cell
		// size in place.
		if (check(cellSize != null && cellSize > 0, "NotPositiveNumber.pattern", "CellSize.text", result))
			getBean().setCellSize(cellSize);
		// Only the current method's texts are checked, so the other method's texts may hold
		// invalid values without any error.
		if (getBean().getMethod() == inverseDistanceMethod) {
			Double power = parse(powerModel.getValue());
			if (check(power != null && power > 0, "NotPositiveNumber.pattern", "Power.text", result))
				inverseDistanceMethod.setPower(power);
		} else {
			Double nugget = parse(nuggetModel.getValue()), sill = parse(sillModel.getValue()),
					range = parse(rangeModel.getValue());
			// & runs all three checks so every error is listed. Sill is compared with nugget only
			// when nugget parsed: nugget "abc" with sill "5" reports only the nugget, while nugget
			// 2 with sill 1 reports the sill.
			boolean valid = check(nugget != null && nugget >= 0, "NotNegativeNumber.pattern", "Nugget.text", result)
					& check(sill != null && (nugget == null || sill > nugget), "NotAboveNugget.pattern", "Sill.text", result)
					& check(range != null && range > 0, "NotPositiveNumber.pattern", "Range.text", result);
			// The variogram model is copied even when the texts fail.
			krigingMethod.setModel(krigingModelsModel.getSelection());
			// The three parameters are written together or not at all, so krigingMethod never
			// holds a partial set.
			if (valid) {
				krigingMethod.setNugget(nugget);
				krigingMethod.setSill(sill);
				krigingMethod.setRange(range);
			}
		}
		// Cell size errors and method errors come back in the same result.
		return result;
	}

	public SelectionInList<AttributeModel> getAttributesModel() {
		return attributesModel;
	}

	public SelectionInList<InterpolationMethod> getMethodsModel() {
		return methodsModel;
	}

	public SelectionInList<RMethod> getKrigingModelsModel() {
		return krigingModelsModel;
	}

	public ValueModel getCellSizeModel() {
		return cellSizeModel;
	}

	public ValueModel getPowerModel() {
		return powerModel;
	}

	public ValueModel getNuggetModel() {
		return nuggetModel;
	}

	public ValueModel getSillModel() {
		return sillModel;
	}

	public ValueModel getRangeModel() {
		return rangeModel;
	}

	public ValueModel getMessageModel() {
		return messageModel;
	}

	/**
	 * Fits the chosen variogram model on the points.
	 */
	public Action getFitAction() {
		return new AbstractAction(WelnorenLocale.getWelnorenString("Fit.text")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The message is refreshed whether or not the fit succeeded.
				fit();
				update();
			}
		};
	}

	/**
	 * Imports a variogram model from a file.
	 */
	public Action getImportAction() {
		return new AbstractAction(WelnorenLocale.getWelnorenString("Import.text")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Errors from the import, reading the file included, are shown over the button,
				// and the message is refreshed anyway.
				try {
					importFitting((Component) e.getSource());
				} catch (Exception exception) {
					JOptionPaneException.showExceptionDialog((Component) e.getSource(), exception);
				}
				update();
			}
		};
	}
}
