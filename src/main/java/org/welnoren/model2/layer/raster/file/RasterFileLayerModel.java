package org.welnoren.model2.layer.raster.file;

import com.jgoodies.binding.beans.Model;

import net.sf.jga.fn.Visitor;

import org.apache.commons.io.FilenameUtils;
import org.welnoren.model2.layer.visitor.LayerVisitor;
import org.welnoren.model2.source.raster.file.RasterFileSource;
import org.welnoren.model2.style.Style;

/**
 * A raster file layer with bound "style", "visible" and "name"; visible, named after its file
 * and without style at first.
 */
public class RasterFileLayerModel extends Model implements RasterFileLayer {

	private final RasterFileSource rasterFileSource;
	private Style style;
	private boolean visible = true;
	private String name;

	public RasterFileLayerModel(RasterFileSource rasterFileSource) {
		this.rasterFileSource = rasterFileSource;
		this.name = FilenameUtils.getBaseName(rasterFileSource.getFile().getName());
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof LayerVisitor)
			((LayerVisitor) visitor).visit(this);
		else
			visitor.visit(this);
	}

	@Override
	public RasterFileSource getRasterFileSource() {
		return rasterFileSource;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public void setStyle(Style style) {
		Object oldStyle = this.style;
		this.style = style;
		firePropertyChange("style", oldStyle, style);
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		boolean oldVisible = this.visible;
		this.visible = visible;
		firePropertyChange("visible", oldVisible, visible);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		Object oldName = this.name;
		this.name = name;
		firePropertyChange("name", oldName, name);
	}
}
