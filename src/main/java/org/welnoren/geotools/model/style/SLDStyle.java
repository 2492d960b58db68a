/*
 * Reads an SLD file once, keeps its first style as SLD text, and parses that text again whenever
 * the GeoTools style must be rebuilt. The same style is set unchanged on feature and coverage
 * layers. Equality and persistence rest on the text alone.
 */
package org.welnoren.geotools.model.style;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.TransformerException;

import org.geotools.factory.CommonFactoryFinder;
import org.geotools.map.FeatureLayer;
import org.geotools.map.GridCoverageLayer;
import org.geotools.xml.styling.SLDParser;
import org.geotools.xml.styling.SLDTransformer;
import org.welnoren.geotools.model.FeatureStylable;
import org.welnoren.geotools.model.RasterStylable;
import org.welnoren.i18n.WelnorenLocale;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The first user style of an SLD file, drawn as read. It keeps the style written back as SLD, so
 * a project holds it without the file.
 */
@XStreamAlias("sld_style")
public class SLDStyle extends AbstractStyle implements org.welnoren.model.style.SLDStyle, FeatureStylable,
		RasterStylable {

	private String sld;

	/**
	 * Throws an IllegalArgumentException naming the file when it holds no SLD style.
	 */
	public SLDStyle(File file) throws IOException, TransformerException {
		org.geotools.styling.Style[] styles;
		// A parse failure thrown as a RuntimeException becomes the same IllegalArgumentException
		// as a file with no style, with the failure kept as the cause.
		try {
			styles = new SLDParser(CommonFactoryFinder.getStyleFactory(null), file).readXML();
		} catch (RuntimeException e) {
			throw notSld(file, e);
		}
		if (styles.length == 0)
			throw notSld(file, null);
		// Only the first style is written back; any further styles in the file are dropped.
		StringWriter writer = new StringWriter();
		new SLDTransformer().transform(styles[0], writer);
		sld = writer.toString();
	}

	private static IllegalArgumentException notSld(File file, Exception cause) {
		return new IllegalArgumentException(
				String.format(WelnorenLocale.getWelnorenString("NotAnSldFile.pattern"), file.getName()), cause);
	}

	@Override
	protected org.geotools.styling.Style createStyle() {
		// Takes element 0, the single style that the constructor wrote into this text.
		return new SLDParser(CommonFactoryFinder.getStyleFactory(null), new StringReader(sld)).readXML()[0];
	}

	@Override
	protected Object[] getParameters() {
		return new Object[] { sld };
	}

	@Override
	public void applyToLayer(FeatureLayer layer) throws Exception {
		layer.setStyle(getStyle());
	}

	@Override
	public void applyToLayer(GridCoverageLayer layer) throws Exception {
		layer.setStyle(getStyle());
	}
}
