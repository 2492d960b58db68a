/*
 * Raster layer named after its source file and visible by default. Its setStyle fires a "style"
 * change; Lombok generates the other accessors and skips setStyle, since one is written out here.
 */
package org.welnoren.model2.layer.raster.file;

import com.jgoodies.binding.beans.Model;

import lombok.Getter;
import lombok.Setter;
import net.sf.jga.fn.Visitor;

import org.apache.commons.io.FilenameUtils;
import org.welnoren.model2.layer.visitor.LayerVisitor;
import org.welnoren.model2.source.raster.file.RasterFileSource;
import org.welnoren.model2.style.Style;

/**
 * A raster file layer with the bound property "style"; visible, named after its file and without
 * style at first.
 */
@Getter
@Setter
public class RasterFileLayerModel extends Model implements RasterFileLayer {

	private Style style;
	private boolean visible = true;
	private String name;

	public RasterFileLayerModel(RasterFileSource rasterFileSource) {
		// The base name drops folder and extension: "dem.tif" gives "dem". The source itself is
		// not kept.
		name = FilenameUtils.getBaseName(rasterFileSource.getFile().getName());
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof LayerVisitor)
			((LayerVisitor) visitor).visit(this);
		else
			visitor.visit(this);
	}

	@Override
	public void setStyle(Style style) {
		Style oldStyle = this.style;
		this.style = style;
		firePropertyChange("style", oldStyle, style);
	}
}
