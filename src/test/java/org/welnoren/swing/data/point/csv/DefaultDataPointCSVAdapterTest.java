/*
 * Checks that the CSV point import adapter refuses a file with too few columns and re-validates
 * when the separator or coordinate system changes. Each test writes a CSV into a temporary folder
 * and wraps it in a model and an adapter that needs more than two columns. It then reads the
 * adapter's validation result and whether the first option button is enabled.
 */
package org.welnoren.swing.data.point.csv;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Range;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.data.point.csv.DataPointCSVModel;

class DefaultDataPointCSVAdapterTest {

	@TempDir
	Path directory;

	private DataPointCSVAdapter createAdapter(String content) throws Exception {
		File file = Files.writeString(directory.resolve("data.csv"), content).toFile();
		// Range.greaterThan(2) requires at least three columns: "x;y" splits into 2 and is
		// refused, while "x;y;v" splits into 3 and is accepted.
		return new DefaultDataPointCSVAdapter(new DataPointCSVModel(file), Range.greaterThan(2));
	}

	@Test
	void twoColumnFileIsRefusedAndThreeColumnFileAccepted() throws Exception {
		DataPointCSVAdapter twoColumns = createAdapter("x;y\n1;2\n");
		assertTrue(twoColumns.getValidationResultModel().hasErrors());
		assertFalse(((JButton) twoColumns.getOptions()[0]).isEnabled());
		DataPointCSVAdapter threeColumns = createAdapter("x;y;v\n1;2;3\n");
		assertFalse(threeColumns.getValidationResultModel().hasErrors());
		assertTrue(((JButton) threeColumns.getOptions()[0]).isEnabled());
	}

	@Test
	void separatorAndEpsgCodeChangesAreChecked() throws Exception {
		// With ';' the header splits into x, y and "v,w" (3 columns). With ',' it splits into
		// "x;y;v" and "w" (2 columns), so the check at the next switch fails.
		DataPointCSVAdapter adapter = createAdapter("x;y;v,w\n1;2;3,4\n");
		assertFalse(adapter.getValidationResultModel().hasErrors());
		adapter.getSeparatorSelectionInList().setSelection(',');
		assertTrue(adapter.getValidationResultModel().hasErrors());
		adapter.getSeparatorSelectionInList().setSelection(';');
		assertFalse(adapter.getValidationResultModel().hasErrors());
		// The test expects this prefixed code to be refused, and the bare number below to be
		// accepted.
		adapter.getCoordinateSystemComboBoxModel().setSelectedItem("EPSG:999999");
		assertTrue(adapter.getValidationResultModel().hasErrors());
		adapter.getCoordinateSystemComboBoxModel().setSelectedItem("32631");
		assertFalse(adapter.getValidationResultModel().hasErrors());
	}
}
