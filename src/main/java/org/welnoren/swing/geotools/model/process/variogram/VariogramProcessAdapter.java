/*
 * Holds the variogram dialog's bindable state: selection lists of the attributes and of the R
 * fitting methods, plus value holders for the computed variogram, the fitting text and the
 * message. Compute runs the process with the current selections and then reads its variogram and
 * fitting back into those holders. Save fitting is enabled only once a fitting exists, and it
 * writes the process's current fitting to an XML file. importFitting reads such a file back
 * through a bean. Both file dialogs start in the shared current path, and each approved choice
 * updates that path.
 */
package org.welnoren.swing.geotools.model.process.variogram;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import org.util.io.FileNameUtils;
import org.util.io.current.CurrentPathFactory;
import org.util.spring.BeanProvider;
import org.util.swing.dialog.JOptionPaneException;
import org.util.swing.dialog.JOptionPaneFileExist;
import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;
import org.welnoren.dao.model2.process.variogram.fitting.DaoFitting;
import org.welnoren.dao.xml.XmlUtils;
import org.welnoren.geotools.model.process.variogram.VariogramProcess;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.process.variogram.fitting.Fitting;
import org.welnoren.model2.process.variogram.fitting.importer.FittingImporter;
import org.welnoren.r.model2.process.variogram.fitting.RFitting;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;
import org.welnoren.r.model2.process.variogram.fitting.method.RSpherical;

/**
 * The variogram dialog's state: the attribute and model chosen, the computed variogram, the fitted
 * model's text and a message (the error of the last computing); Compute and Save fitting actions.
 */
public class VariogramProcessAdapter {

	private final VariogramProcess variogramProcess;
	private final SelectionInList<Attribute> attributes;
	/**
	 * Built from RMethod.getRMethods(); the constructor then selects a spherical method.
	 */
	private final SelectionInList<RMethod> methods = new SelectionInList<RMethod>(RMethod.getRMethods());
	/**
	 * The variogram holder starts null, so the views show nothing before Compute. The text holders
	 * start empty so their labels start blank.
	 */
	private final ValueModel variogramModel = new ValueHolder(), fittingModel = new ValueHolder(""),
			messageModel = new ValueHolder("");
	private final Action saveAction = new SaveAction();
	/**
	 * The dialog's only option is the Close button text, which getInitialOption also returns.
	 */
	private final Object[] options = { WelnorenLocale.getWelnorenString("Close.text") };

	public VariogramProcessAdapter(VariogramProcess variogramProcess) {
		this.variogramProcess = variogramProcess;
		attributes = new SelectionInList<Attribute>(variogramProcess.getAttributes());
		// Selects the first attribute so that Compute has a selection from the start.
		attributes.setSelectionIndex(0);
		methods.setSelection(new RSpherical());
		// Stays disabled until a compute produces a fitting.
		saveAction.setEnabled(false);
	}

	public SelectionInList<Attribute> getAttributes() {
		return attributes;
	}

	public SelectionInList<RMethod> getMethods() {
		return methods;
	}

	/**
	 * The last variogram computed, as {variogram, fitted variogram}.
	 */
	public ValueModel getVariogramModel() {
		return variogramModel;
	}

	public ValueModel getFittingModel() {
		return fittingModel;
	}

	public ValueModel getMessageModel() {
		return messageModel;
	}

	public Action getComputeAction() {
		return new AbstractAction(WelnorenLocale.getWelnorenString("Compute.text")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				compute();
			}
		};
	}

	public Action getSaveAction() {
		return saveAction;
	}

	/**
	 * Computes the variogram of the chosen attribute and model; an error goes to the message.
	 */
	private void compute() {
		// Clears the message first so that an earlier error does not remain after a successful
		// run.
		messageModel.setValue("");
		try {
			// Only runtime failures are caught; their message goes to the message model and the
			// method carries on.
			variogramProcess.compute(attributes.getSelection(), methods.getSelection());
		} catch (RuntimeException exception) {
			messageModel.setValue(exception.getMessage());
		}
		// Read even after a failure, so whatever state the process keeps after an error is what
		// gets shown.
		DaoFitting fitting = variogramProcess.getFitting();
		// Each compute stores a new array, {experimental, fitted}. A new array never equals the
		// old one, so listeners are notified every time.
		variogramModel.setValue(variogramProcess.getVariogram() == null ? null
				: new double[][][] { variogramProcess.getVariogram(), variogramProcess.getFittedVariogram() });
		fittingModel.setValue(fitting == null ? "" : format(fitting));
		// Save follows the fitting: enabled when one exists, disabled when it is null.
		saveAction.setEnabled(fitting != null);
	}

	public Object[] getOptions() {
		return options;
	}

	public Object getInitialOption() {
		return options[0];
	}

	public void release() {
		attributes.release();
		methods.release();
	}

	/**
	 * The nugget, sill and range of the fitting, as text.
	 */
	public static String format(Fitting fitting) {
		// The localized pattern takes three arguments, in order: nugget, sill and A1.
		return String.format(WelnorenLocale.getWelnorenString("Fitting.pattern"), fitting.getNugget(), fitting.getSill(),
				fitting.getA1());
	}

	private static JFileChooser createFittingFileChooser() {
		JFileChooser fileChooser = new JFileChooser(CurrentPathFactory.getCurrentPath().getPath());
		fileChooser.setFileFilter(new DefaultExtensionFileFilter(WelnorenLocale.getWelnorenString("FittingFile.text"), "xml"));
		return fileChooser;
	}

	/**
	 * The fitting of a file that the user chooses, read by the "fittingImporter" bean into R; null
	 * when no file is chosen.
	 */
	public static RFitting importFitting(Component parent) {
		JFileChooser fileChooser = createFittingFileChooser();
		// Cancelling or closing the dialog returns null and leaves the current path untouched.
		if (fileChooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		// Remembers the chosen location for the next file dialog.
		CurrentPathFactory.getCurrentPath().setPath(fileChooser.getSelectedFile());
		// The bean's result is cast, so it must be an RFitting or a ClassCastException follows.
		return (RFitting) BeanProvider.getBean("fittingImporter", FittingImporter.class).importFrom(
				fileChooser.getSelectedFile());
	}

	/**
	 * Saves the fitting as an XML file.
	 */
	private class SaveAction extends AbstractAction {

		SaveAction() {
			super(WelnorenLocale.getWelnorenString("SaveFitting.text"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The event source is cast, so this action must be fired by a component such as a
			// button.
			Component parent = (Component) e.getSource();
			JFileChooser fileChooser = createFittingFileChooser();
			if (fileChooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
				return;
			// The xml extension is added before the existence check, so the check applies to the
			// name that will actually be written.
			File file = FileNameUtils.addExtensionToFile(fileChooser.getSelectedFile(), "xml");
			// If the file exists and the user declines to replace it, nothing is saved.
			if (file.exists() && !JOptionPaneFileExist.replaceFile(parent, file))
				return;
			CurrentPathFactory.getCurrentPath().setPath(file);
			try {
				// Exports whatever fitting the process holds at the moment Save is pressed; any
				// failure is shown in a dialog rather than thrown.
				XmlUtils.exportTo(variogramProcess.getFitting(), file);
			} catch (Exception exception) {
				JOptionPaneException.showExceptionDialog(parent, exception);
			}
		}
	}
}
