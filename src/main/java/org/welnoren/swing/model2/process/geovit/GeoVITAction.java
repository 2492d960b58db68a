/*
 * Action that runs the GeoVIT module's entry expression in the shared R engine and shows
 * everything it printed in a read-only scrollable text dialog, with a wait cursor on the source
 * while it runs.
 */
package org.welnoren.swing.model2.process.geovit;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.rosuda.REngine.REngine;
import org.util.i18n.Translatable;
import org.util.spring.BeanProvider;
import org.util.swing.SwingUtilities;
import org.util.swing.WindowUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r2.model2.process.geovit.module.RGeoVITModule;

/**
 * Runs the GeoVIT module's entry in R and shows what it printed.
 */
public class GeoVITAction extends AbstractAction implements Translatable {

	public GeoVITAction() {
		translate();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			WindowUtilities.setCursor(e.getSource(), Cursor.WAIT_CURSOR);
			REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
			// capture.output turns the printed lines into a character vector and paste with
			// collapse joins them into one string; the backslash is escaped once for Java so R
			// receives its own newline escape.
			String output = rEngine.parseAndEval(
					"paste(capture.output(" + RGeoVITModule.ENTRY + "), collapse='\\n')").asString();
			JTextArea textArea = new JTextArea(output, 20, 80);
			textArea.setEditable(false);
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(e.getSource()), new JScrollPane(textArea),
					(String) getValue(Action.NAME), JOptionPane.PLAIN_MESSAGE);
		} catch (Exception exception) {
			JOptionPaneException.showExceptionDialog(SwingUtilities.getWindowAncestor(e.getSource()), exception);
		} finally {
			// Reset in finally so an R failure does not leave the wait cursor on.
			WindowUtilities.setCursor(e.getSource(), Cursor.DEFAULT_CURSOR);
		}
	}

	@Override
	public void translate() {
		putValue(Action.NAME, WelnorenLocale.getWelnorenString("GeoVIT.text"));
	}
}
