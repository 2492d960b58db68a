/*
 * Feature layer with a fixed feature source and a style whose setter fires a "style" property
 * change each time; Lombok generates the getters.
 */
package org.welnoren.model2.layer.feature.csv;

import com.jgoodies.binding.beans.Model;

import lombok.Getter;
import net.sf.jga.fn.Visitor;

import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.layer.visitor.LayerVisitor;
import org.welnoren.model2.style.Style;

@Getter
public class CsvLayerModel extends Model implements CsvLayer {

	private final FeatureSource featureSource;
	private Style style;

	public CsvLayerModel(FeatureSource featureSource) {
		this.featureSource = featureSource;
	}

	@Override
	public void setStyle(Style style) {
		Style oldStyle = this.style;
		this.style = style;
		firePropertyChange("style", oldStyle, style);
	}

	@Override
	public void accept(Visitor visitor) {
		// Layer visitors get the FeatureLayer overload; any other visitor gets its generic visit.
		if (visitor instanceof LayerVisitor)
			((LayerVisitor) visitor).visit(this);
		else
			visitor.visit(this);
	}
}
