package org.welnoren.r.interpolation.method.kriging;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r.interpolation.method.InterpolationMethod;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.process.variogram.RVariograms;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;
import org.welnoren.r.model2.process.variogram.fitting.method.RSpherical;

/**
 * Ordinary kriging (gstat krige) with a variogram model: nugget, sill (nugget included) and range.
 */
@XStreamAlias("kriging_method")
public class KrigingMethod implements InterpolationMethod {

	private RMethod model = new RSpherical();
	private double nugget = 0, sill = 1, range = 1;

	public RMethod getModel() {
		return model;
	}

	public void setModel(RMethod model) {
		this.model = model;
	}

	public double getNugget() {
		return nugget;
	}

	public void setNugget(double nugget) {
		this.nugget = nugget;
	}

	public double getSill() {
		return sill;
	}

	public void setSill(double sill) {
		this.sill = sill;
	}

	public double getRange() {
		return range;
	}

	public void setRange(double range) {
		this.range = range;
	}

	@Override
	public String getRCall(String data, String grid) {
		return String.format("gstat::krige(z ~ 1, sp::remove.duplicates(%s), %s, model = gstat::vgm(%s, %s, %s, %s), debug.level = 0)", data,
				grid, sill - nugget, RModel.string(model.getModel()), range, nugget);
	}

	/**
	 * The R expression of the nugget, sill and range of the model fitted by gstat on the sample
	 * variogram of the points of the R variable data.
	 */
	public String getFitRCall(String data) {
		return String.format("{ f <- %s; c(sum(f$psill[f$model == 'Nug']), sum(f$psill), f$range[f$model != 'Nug'][1]) }",
				RVariograms.fit(RVariograms.variogram(data, "z"), "gstat::vgm(" + RModel.string(model.getModel()) + ")"));
	}

	@Override
	public String toString() {
		return WelnorenLocale.getWelnorenString("Kriging.text");
	}
}
