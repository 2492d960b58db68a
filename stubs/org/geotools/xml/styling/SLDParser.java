/*
 * Replacement for GeoTools' gt-xml SLDParser, not in geotools-wrapper: reads the SLD that
 * SLDTransformer writes.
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
 * FilterDOMParser); values are read as string literals, absent ones stay null.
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
			NodeList userStyles = factory.newDocumentBuilder().parse(source).getElementsByTagNameNS("*", "UserStyle");
			Style[] styles = new Style[userStyles.getLength()];
			for (int i = 0; i < styles.length; i++)
				styles[i] = style((Element) userStyles.item(i));
			return styles;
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

	/** The child element's text; null without the child. */
	private static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null ? null : child.getTextContent().trim();
	}

	private Expression value(Element parent, String name) {
		String text = text(parent, name);
		return text == null ? null : filterFactory.literal(text);
	}

	private Style style(Element element) {
		Style style = styleFactory.createStyle();
		for (Element featureTypeStyle : children(element, "FeatureTypeStyle"))
			style.featureTypeStyles().add(styleFactory
					.createFeatureTypeStyle(children(featureTypeStyle, "Rule").stream().map(this::rule).toArray(Rule[]::new)));
		return style;
	}

	private Rule rule(Element element) {
		Rule rule = styleFactory.createRule();
		rule.setName(text(element, "Name"));
		// Only the rule's Name and Filter are read; Title, Abstract, scale denominators and
		// ElseFilter are dropped, which GeoTools' parser keeps.
		Element filter = child(element, "Filter");
		if (filter != null)
			rule.setFilter(FilterDOMParser.parseFilter(children(filter, null).get(0)));
		for (Element symbolizer : children(element, null))
			switch (symbolizer.getLocalName()) {
			case "PointSymbolizer" -> {
				Element graphic = child(symbolizer, "Graphic");
				Mark[] marks = children(graphic, "Mark").stream().map(mark -> styleFactory
						.createMark(value(mark, "WellKnownName"), stroke(mark), fill(mark), null, null)).toArray(Mark[]::new);
				rule.symbolizers().add(styleFactory.createPointSymbolizer(
						styleFactory.createGraphic(null, marks, null, null, value(graphic, "Size"), null), null));
			}
			case "LineSymbolizer" -> rule.symbolizers().add(styleFactory.createLineSymbolizer(stroke(symbolizer), null));
			case "PolygonSymbolizer" ->
				rule.symbolizers().add(styleFactory.createPolygonSymbolizer(stroke(symbolizer), fill(symbolizer), null));
			case "RasterSymbolizer" -> {
				RasterSymbolizer raster = styleFactory.createRasterSymbolizer();
				raster.setColorMap(colorMap(child(symbolizer, "ColorMap")));
				rule.symbolizers().add(raster);
			}
			// TextSymbolizer and any other element land here and are skipped without error,
			// whereas GeoTools' parser builds text symbolizers too.
			default -> {
			}
			}
		return rule;
	}

	private Fill fill(Element parent) {
		Element fill = child(parent, "Fill");
		// Only the fill colour is read, not fill-opacity or a graphic fill, unlike GeoTools'
		// parser.
		return fill == null ? null : styleFactory.createFill(cssParameter(fill, "fill"));
	}

	private Stroke stroke(Element parent) {
		Element stroke = child(parent, "Stroke");
		// Only colour and width are read; opacity, dash array, join and cap are dropped.
		return stroke == null ? null
				: styleFactory.createStroke(cssParameter(stroke, "stroke"), cssParameter(stroke, "stroke-width"));
	}

	private Expression cssParameter(Element parent, String name) {
		return children(parent, "CssParameter").stream().filter(parameter -> name.equals(parameter.getAttribute("name")))
				.findFirst().map(parameter -> filterFactory.literal(parameter.getTextContent().trim())).orElse(null);
	}

	private ColorMap colorMap(Element element) {
		if (element == null)
			return null;
		ColorMap colorMap = styleFactory.createColorMap();
		// A map of type values is read as a ramp, and entry opacity is dropped, unlike GeoTools'
		// parser, which keeps both.
		colorMap.setType("intervals".equals(element.getAttribute("type")) ? ColorMap.TYPE_INTERVALS : ColorMap.TYPE_RAMP);
		for (Element entryElement : children(element, "ColorMapEntry")) {
			ColorMapEntry entry = styleFactory.createColorMapEntry();
			entry.setColor(filterFactory.literal(entryElement.getAttribute("color")));
			entry.setQuantity(filterFactory.literal(entryElement.getAttribute("quantity")));
			if (entryElement.hasAttribute("label"))
				entry.setLabel(entryElement.getAttribute("label"));
			colorMap.addColorMapEntry(entry);
		}
		return colorMap;
	}
}
