/*
 * Replacement for GeoTools' gt-xml SLD reader (org.geotools.xml.styling.SLDParser), absent from
 * the served geotools-wrapper: reads the SLD subset that SLDTransformer writes.
 */
package org.geotools.xml.styling;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.geotools.factory.CommonFactoryFinder;
import org.geotools.filter.FilterDOMParser;
import org.geotools.styling.ColorMap;
import org.geotools.styling.ColorMapEntry;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Mark;
import org.geotools.styling.RasterSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Style;
import org.geotools.styling.StyleFactory;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.expression.Expression;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads every UserStyle of an SLD document (elements matched by local name, filters by GeoTools'
 * FilterDOMParser); other values are read as string literals, absent ones stay null.
 */
public class SLDParser {

	private final StyleFactory styleFactory;
	private final FilterFactory2 filterFactory = CommonFactoryFinder.getFilterFactory2();
	private final InputSource source;

	public SLDParser(StyleFactory factory, File file) throws FileNotFoundException {
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		this.styleFactory = factory;
		this.source = new InputSource(file.toURI().toString());
	}

	public SLDParser(StyleFactory factory, Reader reader) {
		this.styleFactory = factory;
		this.source = new InputSource(reader);
	}

	/** Throws a RuntimeException when the document cannot be read. */
	public Style[] readXML() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(source).getDocumentElement();
			List<Style> styles = new ArrayList<>();
			if ("UserStyle".equals(root.getLocalName()))
				styles.add(style(root));
			NodeList userStyles = root.getElementsByTagNameNS("*", "UserStyle");
			for (int i = 0; i < userStyles.getLength(); i++)
				styles.add(style((Element) userStyles.item(i)));
			return styles.toArray(new Style[0]);
		} catch (Exception e) {
			throw new RuntimeException("Cannot read the SLD document: " + e.getMessage(), e);
		}
	}

	/** The child elements of the name, all of them for a null name. */
	private static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && (name == null || name.equals(node.getLocalName())))
				children.add((Element) node);
		return children;
	}

	private static Element child(Element parent, String name) {
		List<Element> children = children(parent, name);
		return children.isEmpty() ? null : children.get(0);
	}

	private static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null ? null : child.getTextContent().trim();
	}

	/** The child element's text as a literal; null without the child. */
	private Expression value(Element parent, String name) {
		String text = text(parent, name);
		return text == null ? null : filterFactory.literal(text);
	}

	private Style style(Element element) {
		Style style = styleFactory.createStyle();
		style.setName(text(element, "Name"));
		for (Element ftsElement : children(element, "FeatureTypeStyle")) {
			FeatureTypeStyle featureTypeStyle = styleFactory.createFeatureTypeStyle();
			featureTypeStyle.setName(text(ftsElement, "Name"));
			for (Element ruleElement : children(ftsElement, "Rule"))
				featureTypeStyle.rules().add(rule(ruleElement));
			style.featureTypeStyles().add(featureTypeStyle);
		}
		return style;
	}

	private Rule rule(Element element) {
		Rule rule = styleFactory.createRule();
		rule.setName(text(element, "Name"));
		Element filter = child(element, "Filter");
		if (filter != null)
			rule.setFilter(FilterDOMParser.parseFilter(children(filter, null).get(0)));
		for (Element symbolizer : children(element, null)) {
			Element graphic = child(symbolizer, "Graphic");
			switch (symbolizer.getLocalName()) {
			case "PointSymbolizer":
				List<Mark> marks = new ArrayList<>();
				for (Element mark : children(graphic, "Mark"))
					marks.add(styleFactory.createMark(value(mark, "WellKnownName"), stroke(mark), fill(mark), null, null));
				rule.symbolizers().add(styleFactory.createPointSymbolizer(styleFactory.createGraphic(null,
						marks.toArray(new Mark[0]), null, value(graphic, "Opacity"), value(graphic, "Size"),
						value(graphic, "Rotation")), null));
				break;
			case "LineSymbolizer":
				rule.symbolizers().add(styleFactory.createLineSymbolizer(stroke(symbolizer), null));
				break;
			case "PolygonSymbolizer":
				rule.symbolizers().add(styleFactory.createPolygonSymbolizer(stroke(symbolizer), fill(symbolizer), null));
				break;
			case "RasterSymbolizer":
				RasterSymbolizer raster = styleFactory.createRasterSymbolizer();
				raster.setOpacity(value(symbolizer, "Opacity"));
				raster.setColorMap(colorMap(child(symbolizer, "ColorMap")));
				rule.symbolizers().add(raster);
			}
		}
		return rule;
	}

	private Fill fill(Element parent) {
		Expression[] values = cssParameters(child(parent, "Fill"), SLDTransformer.FILL);
		return values == null ? null : styleFactory.createFill(values[0], null, values[1], null);
	}

	private Stroke stroke(Element parent) {
		Expression[] values = cssParameters(child(parent, "Stroke"), SLDTransformer.STROKE);
		return values == null ? null
				: styleFactory.createStroke(values[0], values[1], values[2], values[3], values[4], null, null, null, null);
	}

	/** The values of the named CssParameters of the element; null without element. */
	private Expression[] cssParameters(Element element, String[] names) {
		if (element == null)
			return null;
		Expression[] values = new Expression[names.length];
		for (Element parameter : children(element, "CssParameter"))
			for (int i = 0; i < names.length; i++)
				if (names[i].equals(parameter.getAttribute("name")))
					values[i] = filterFactory.literal(parameter.getTextContent().trim());
		return values;
	}

	private ColorMap colorMap(Element element) {
		if (element == null)
			return null;
		ColorMap colorMap = styleFactory.createColorMap();
		colorMap.setType("intervals".equals(element.getAttribute("type")) ? ColorMap.TYPE_INTERVALS : ColorMap.TYPE_RAMP);
		for (Element entryElement : children(element, "ColorMapEntry")) {
			ColorMapEntry entry = styleFactory.createColorMapEntry();
			entry.setColor(attribute(entryElement, 0));
			entry.setOpacity(attribute(entryElement, 1));
			entry.setQuantity(attribute(entryElement, 2));
			if (entryElement.hasAttribute("label"))
				entry.setLabel(entryElement.getAttribute("label"));
			colorMap.addColorMapEntry(entry);
		}
		return colorMap;
	}

	private Expression attribute(Element element, int index) {
		String name = SLDTransformer.ENTRY[index];
		return element.hasAttribute(name) ? filterFactory.literal(element.getAttribute(name)) : null;
	}
}
