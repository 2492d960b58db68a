/*
 * Replacement for GeoTools' gt-xml SLD reader (org.geotools.xml.styling.SLDParser), absent from
 * the served geotools-wrapper: reads the SLD subset that SLDTransformer writes.
 */
package org.geotools.xml.styling;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.geotools.factory.CommonFactoryFinder;
import org.geotools.feature.NameImpl;
import org.geotools.styling.ColorMap;
import org.geotools.styling.ColorMapEntry;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.RasterSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Style;
import org.geotools.styling.StyleFactory;
import org.geotools.styling.Symbolizer;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.expression.Expression;
import org.opengis.style.Description;
import org.opengis.style.SemanticType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads every UserStyle of an SLD document (elements are matched by local name). Literals are
 * read as strings; absent optional parts stay null.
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

	public SLDParser(StyleFactory factory, URL url) throws IOException {
		this.styleFactory = factory;
		this.source = new InputSource(url.toString());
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
			List<Style> styles = new ArrayList<Style>();
			if ("UserStyle".equals(root.getLocalName()))
				styles.add(style(root));
			org.w3c.dom.NodeList userStyles = root.getElementsByTagNameNS("*", "UserStyle");
			for (int i = 0; i < userStyles.getLength(); i++)
				styles.add(style((Element) userStyles.item(i)));
			return styles.toArray(new Style[styles.size()]);
		} catch (Exception e) {
			throw new RuntimeException("Cannot read the SLD document: " + e.getMessage(), e);
		}
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (name == null || name.equals(node.getLocalName())))
				children.add((Element) node);
		}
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

	private void description(Element element, Description description) {
		org.geotools.styling.Description target = (org.geotools.styling.Description) description;
		if (text(element, "Title") != null)
			target.setTitle(text(element, "Title"));
		if (text(element, "Abstract") != null)
			target.setAbstract(text(element, "Abstract"));
	}

	private Style style(Element element) {
		Style style = styleFactory.createStyle();
		style.setName(text(element, "Name"));
		description(element, style.getDescription());
		style.setDefault("1".equals(text(element, "IsDefault")) || "true".equals(text(element, "IsDefault")));
		for (Element ftsElement : children(element, "FeatureTypeStyle")) {
			FeatureTypeStyle featureTypeStyle = styleFactory.createFeatureTypeStyle();
			featureTypeStyle.setName(text(ftsElement, "Name"));
			description(ftsElement, featureTypeStyle.getDescription());
			for (Element name : children(ftsElement, "FeatureTypeName"))
				featureTypeStyle.featureTypeNames().add(new NameImpl(name.getTextContent().trim()));
			for (Element type : children(ftsElement, "SemanticTypeIdentifier"))
				featureTypeStyle.semanticTypeIdentifiers().add(SemanticType.valueOf(type.getTextContent().trim()));
			for (Element ruleElement : children(ftsElement, "Rule"))
				featureTypeStyle.rules().add(rule(ruleElement));
			style.featureTypeStyles().add(featureTypeStyle);
		}
		return style;
	}

	private Rule rule(Element element) {
		Rule rule = styleFactory.createRule();
		rule.setName(text(element, "Name"));
		description(element, rule.getDescription());
		Element filter = child(element, "Filter");
		if (filter != null)
			rule.setFilter(filter(children(filter, null).get(0)));
		rule.setElseFilter(child(element, "ElseFilter") != null);
		if (text(element, "MinScaleDenominator") != null)
			rule.setMinScaleDenominator(Double.parseDouble(text(element, "MinScaleDenominator")));
		if (text(element, "MaxScaleDenominator") != null)
			rule.setMaxScaleDenominator(Double.parseDouble(text(element, "MaxScaleDenominator")));
		for (Element symbolizerElement : children(element, null)) {
			Symbolizer symbolizer = symbolizer(symbolizerElement);
			if (symbolizer != null)
				rule.symbolizers().add(symbolizer);
		}
		return rule;
	}

	private Symbolizer symbolizer(Element element) {
		Symbolizer symbolizer;
		switch (element.getLocalName()) {
		case "PointSymbolizer":
			PointSymbolizer point = styleFactory.createPointSymbolizer();
			point.setGraphic(graphic(child(element, "Graphic")));
			symbolizer = point;
			break;
		case "LineSymbolizer":
			LineSymbolizer line = styleFactory.createLineSymbolizer();
			line.setStroke(stroke(child(element, "Stroke")));
			symbolizer = line;
			break;
		case "PolygonSymbolizer":
			PolygonSymbolizer polygon = styleFactory.createPolygonSymbolizer();
			polygon.setFill(fill(child(element, "Fill")));
			polygon.setStroke(stroke(child(element, "Stroke")));
			symbolizer = polygon;
			break;
		case "RasterSymbolizer":
			RasterSymbolizer raster = styleFactory.createRasterSymbolizer();
			raster.setOpacity(value(child(element, "Opacity")));
			raster.setColorMap(colorMap(child(element, "ColorMap")));
			symbolizer = raster;
			break;
		default:
			return null;
		}
		symbolizer.setGeometry(value(child(element, "Geometry")));
		return symbolizer;
	}

	private Graphic graphic(Element element) {
		if (element == null)
			return null;
		List<Mark> marks = new ArrayList<Mark>();
		for (Element markElement : children(element, "Mark")) {
			Mark mark = styleFactory.createMark();
			mark.setWellKnownName(value(child(markElement, "WellKnownName")));
			mark.setFill(fill(child(markElement, "Fill")));
			mark.setStroke(stroke(child(markElement, "Stroke")));
			marks.add(mark);
		}
		return styleFactory.createGraphic(null, marks.toArray(new Mark[marks.size()]), null,
				value(child(element, "Opacity")), value(child(element, "Size")),
				value(child(element, "Rotation")));
	}

	private Fill fill(Element element) {
		if (element == null)
			return null;
		Fill fill = styleFactory.createFill(null);
		fill.setColor(cssParameter(element, "fill"));
		fill.setOpacity(cssParameter(element, "fill-opacity"));
		return fill;
	}

	private Stroke stroke(Element element) {
		if (element == null)
			return null;
		Stroke stroke = styleFactory.createStroke(null, null);
		stroke.setColor(cssParameter(element, "stroke"));
		stroke.setWidth(cssParameter(element, "stroke-width"));
		stroke.setOpacity(cssParameter(element, "stroke-opacity"));
		stroke.setLineJoin(cssParameter(element, "stroke-linejoin"));
		stroke.setLineCap(cssParameter(element, "stroke-linecap"));
		return stroke;
	}

	private Expression cssParameter(Element parent, String name) {
		for (Element element : children(parent, "CssParameter")) {
			if (name.equals(element.getAttribute("name")))
				return value(element);
		}
		return null;
	}

	private ColorMap colorMap(Element element) {
		if (element == null)
			return null;
		ColorMap colorMap = styleFactory.createColorMap();
		String type = element.getAttribute("type");
		colorMap.setType("intervals".equals(type) ? ColorMap.TYPE_INTERVALS
				: "values".equals(type) ? ColorMap.TYPE_VALUES : ColorMap.TYPE_RAMP);
		colorMap.setExtendedColors("true".equals(element.getAttribute("extended")));
		for (Element entryElement : children(element, "ColorMapEntry")) {
			ColorMapEntry entry = styleFactory.createColorMapEntry();
			entry.setColor(attribute(entryElement, "color"));
			entry.setOpacity(attribute(entryElement, "opacity"));
			entry.setQuantity(attribute(entryElement, "quantity"));
			if (entryElement.hasAttribute("label"))
				entry.setLabel(entryElement.getAttribute("label"));
			colorMap.addColorMapEntry(entry);
		}
		return colorMap;
	}

	private Expression attribute(Element element, String name) {
		return element.hasAttribute(name) ? filterFactory.literal(element.getAttribute(name)) : null;
	}

	/** A child expression element, else the element's text as a literal; null without element. */
	private Expression value(Element element) {
		if (element == null)
			return null;
		List<Element> children = children(element, null);
		return children.isEmpty() ? filterFactory.literal(element.getTextContent().trim())
				: expression(children.get(0));
	}

	private Expression expression(Element element) {
		switch (element.getLocalName()) {
		case "Literal":
			return filterFactory.literal(element.getTextContent().trim());
		case "PropertyName":
			return filterFactory.property(element.getTextContent().trim());
		default:
			throw new IllegalArgumentException("Unsupported expression: " + element.getLocalName());
		}
	}

	private Filter filter(Element element) {
		List<Element> children = children(element, null);
		List<Filter> filters = new ArrayList<Filter>();
		switch (element.getLocalName()) {
		case "And":
		case "Or":
			for (Element child : children)
				filters.add(filter(child));
			return "And".equals(element.getLocalName()) ? filterFactory.and(filters) : filterFactory.or(filters);
		case "Not":
			return filterFactory.not(filter(children.get(0)));
		case "PropertyIsBetween":
			return filterFactory.between(expression(children.get(0)),
					expression(children(children.get(1), null).get(0)),
					expression(children(children.get(2), null).get(0)));
		case "PropertyIsNull":
			return filterFactory.isNull(expression(children.get(0)));
		}
		Expression expression1 = expression(children.get(0));
		Expression expression2 = expression(children.get(1));
		boolean matchCase = !"false".equals(element.getAttribute("matchCase"));
		switch (element.getLocalName()) {
		case "PropertyIsEqualTo":
			return filterFactory.equal(expression1, expression2, matchCase);
		case "PropertyIsNotEqualTo":
			return filterFactory.notEqual(expression1, expression2, matchCase);
		case "PropertyIsLessThan":
			return filterFactory.less(expression1, expression2, matchCase);
		case "PropertyIsLessThanOrEqualTo":
			return filterFactory.lessOrEqual(expression1, expression2, matchCase);
		case "PropertyIsGreaterThan":
			return filterFactory.greater(expression1, expression2, matchCase);
		case "PropertyIsGreaterThanOrEqualTo":
			return filterFactory.greaterOrEqual(expression1, expression2, matchCase);
		default:
			throw new IllegalArgumentException("Unsupported filter: " + element.getLocalName());
		}
	}
}
