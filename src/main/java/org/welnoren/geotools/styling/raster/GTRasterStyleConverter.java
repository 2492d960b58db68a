package org.welnoren.geotools.styling.raster;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.styling.Style;
import org.welnoren.geotools.styling.Styles;
import org.welnoren.model2.style.brewer.BrewerStyle;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Converts the model2 style of a coverage's layer to the GeoTools style drawing it: a palette
 * (brewer style) gives equal intervals of the first band's range; no style gives the grey stretch.
 * Read-only.
 */
public class GTRasterStyleConverter extends AbstractConverter {

	private final GridCoverage2D coverage;

	public GTRasterStyleConverter(ValueModel model2StyleModel, GridCoverage2D coverage) {
		super(model2StyleModel);
		this.coverage = coverage;
	}

	@Override
	public Style convertFromSubject(Object subjectValue) {
		if (subjectValue == null)
			return Styles.raster(null);
		BrewerStyle style = (BrewerStyle) subjectValue;
		double[] range = Styles.range(coverage);
		return Styles.raster(Styles.intervals(Styles.equalIntervals(range[0], range[1], style.getClassNumber()),
				style.getColorRamp().getColors(style.getClassNumber())));
	}

	@Override
	public void setValue(Object newValue) {
		throw new UnsupportedOperationException();
	}
}
