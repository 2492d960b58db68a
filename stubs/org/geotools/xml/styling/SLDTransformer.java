/*
 * Replacement for GeoTools' gt-xml SLD writer (org.geotools.xml.styling.SLDTransformer), absent
 * from the served geotools-wrapper: writes, as SLD 1.0, the styles that the program builds.
 */
package org.geotools.xml.styling;

import java.awt.Color;
import java.io.Writer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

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
import org.geotools.styling.StyledLayer;
import org.geotools.styling.StyledLayerDescriptor;
import org.geotools.styling.Symbolizer;
import org.geotools.styling.UserLayer;
import org.opengis.filter.And;
import org.opengis.filter.BinaryComparisonOperator;
import org.opengis.filter.Filter;
import org.opengis.filter.PropertyIsBetween;
import org.opengis.filter.PropertyIsEqualTo;
import org.opengis.filter.PropertyIsGreaterThanOrEqualTo;
import org.opengis.filter.PropertyIsLessThan;
import org.opengis.filter.expression.Expression;
import org.opengis.filter.expression.Literal;
import org.opengis.filter.expression.PropertyName;
import org.opengis.style.GraphicalSymbol;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a StyledLayerDescriptor of user layers, or a Style as a UserStyle root: names, the
 * palettes' filters (And, PropertyIsBetween and the comparisons below), point (marks), line,
 * polygon and raster (opacity, colour map) symbolizers.
 */
public class SLDTransformer {

	private static final String SLD = "http://www.opengis.net/sld", OGC = "http://www.opengis.net/ogc";
	private static final Class<?>[] FILTERS = { And.class, PropertyIsBetween.class, PropertyIsEqualTo.class,
			PropertyIsLessThan.class, PropertyIsGreaterThanOrEqualTo.class };
	/** The CssParameter names of a Fill and a Stroke, in the order of their values. */
	static final String[] FILL = { "fill", "fill-opacity" },
			STROKE = { "stroke", "stroke-width", "stroke-opacity", "stroke-linejoin", "stroke-linecap" };
	/** The attributes of a ColorMapEntry, in the order of their values. */
	static final String[] ENTRY = { "color", "opacity", "quantity", "label" };

	private int indentation = -1;
	private Document document;

	/** The number of spaces per nesting level; negative writes no line breaks. */
	public void setIndentation(int indentation) {
		this.indentation = indentation;
	}

	public void transform(Object object, Writer writer) throws TransformerException {
		Element root;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			if (object instanceof StyledLayerDescriptor) {
				root = add(null, SLD, "StyledLayerDescriptor");
				root.setAttribute("version", "1.0.0");
				for (StyledLayer layer : ((StyledLayerDescriptor) object).layers()) {
					Element layerElement = add(root, SLD, "UserLayer");
					add(add(layerElement, SLD, "LayerFeatureConstraints"), SLD, "FeatureTypeConstraint");
					for (Style style : ((UserLayer) layer).userStyles())
						userStyle(layerElement, style);
				}
			} else
				root = userStyle(null, (Style) object);
		} catch (Exception e) {
			throw new TransformerException(e.getMessage(), e);
		}
		root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:sld", SLD);
		root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ogc", OGC);
		document.appendChild(root);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		if (indentation >= 0) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indentation));
		}
		transformer.transform(new DOMSource(document), new StreamResult(writer));
	}

	private Element add(Element parent, String namespace, String name) {
		Element element = document.createElementNS(namespace, (SLD.equals(namespace) ? "sld:" : "ogc:") + name);
		if (parent != null)
			parent.appendChild(element);
		return element;
	}

	/** Adds an element holding the text of the value, unless it is null or NIL. */
	private void addValue(Element parent, String name, Object value) {
		if (value != null && value != Expression.NIL)
			add(parent, SLD, name).setTextContent(text(value));
	}

	/** The text of a literal, colours as #RRGGBB. */
	private static String text(Object value) {
		if (value instanceof Literal)
			value = ((Literal) value).getValue();
		return value instanceof Color ? String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF) : String.valueOf(value);
	}

	private Element userStyle(Element parent, Style style) {
		Element element = add(parent, SLD, "UserStyle");
		addValue(element, "Name", style.getName());
		for (FeatureTypeStyle featureTypeStyle : style.featureTypeStyles()) {
			Element ftsElement = add(element, SLD, "FeatureTypeStyle");
			addValue(ftsElement, "Name", featureTypeStyle.getName());
			for (Rule rule : featureTypeStyle.rules()) {
				Element ruleElement = add(ftsElement, SLD, "Rule");
				addValue(ruleElement, "Name", rule.getName());
				if (rule.getFilter() != null && rule.getFilter() != Filter.INCLUDE)
					filter(add(ruleElement, OGC, "Filter"), rule.getFilter());
				for (Symbolizer symbolizer : rule.symbolizers())
					symbolizer(ruleElement, symbolizer);
			}
		}
		return element;
	}

	private void symbolizer(Element parent, Symbolizer symbolizer) {
		if (symbolizer instanceof PointSymbolizer) {
			Graphic graphic = ((PointSymbolizer) symbolizer).getGraphic();
			Element element = add(add(parent, SLD, "PointSymbolizer"), SLD, "Graphic");
			for (GraphicalSymbol symbol : graphic.graphicalSymbols()) {
				Element markElement = add(element, SLD, "Mark");
				addValue(markElement, "WellKnownName", ((Mark) symbol).getWellKnownName());
				fillAndStroke(markElement, ((Mark) symbol).getFill(), ((Mark) symbol).getStroke());
			}
			addValue(element, "Opacity", graphic.getOpacity());
			addValue(element, "Size", graphic.getSize());
			addValue(element, "Rotation", graphic.getRotation());
		} else if (symbolizer instanceof LineSymbolizer)
			fillAndStroke(add(parent, SLD, "LineSymbolizer"), null, ((LineSymbolizer) symbolizer).getStroke());
		else if (symbolizer instanceof PolygonSymbolizer)
			fillAndStroke(add(parent, SLD, "PolygonSymbolizer"), ((PolygonSymbolizer) symbolizer).getFill(),
					((PolygonSymbolizer) symbolizer).getStroke());
		else {
			Element element = add(parent, SLD, "RasterSymbolizer");
			addValue(element, "Opacity", ((RasterSymbolizer) symbolizer).getOpacity());
			ColorMap colorMap = ((RasterSymbolizer) symbolizer).getColorMap();
			if (colorMap == null)
				return;
			Element mapElement = add(element, SLD, "ColorMap");
			mapElement.setAttribute("type", colorMap.getType() == ColorMap.TYPE_INTERVALS ? "intervals" : "ramp");
			for (ColorMapEntry entry : colorMap.getColorMapEntries()) {
				Element entryElement = add(mapElement, SLD, "ColorMapEntry");
				Object[] values = { entry.getColor(), entry.getOpacity(), entry.getQuantity(), entry.getLabel() };
				for (int i = 0; i < values.length; i++)
					if (values[i] != null)
						entryElement.setAttribute(ENTRY[i], text(values[i]));
			}
		}
	}

	private void fillAndStroke(Element parent, Fill fill, Stroke stroke) {
		if (fill != null)
			cssParameters(add(parent, SLD, "Fill"), FILL, fill.getColor(), fill.getOpacity());
		if (stroke != null)
			cssParameters(add(parent, SLD, "Stroke"), STROKE, stroke.getColor(), stroke.getWidth(), stroke.getOpacity(),
					stroke.getLineJoin(), stroke.getLineCap());
	}

	private void cssParameters(Element parent, String[] names, Expression... values) {
		for (int i = 0; i < names.length; i++)
			if (values[i] != null && values[i] != Expression.NIL) {
				Element element = add(parent, SLD, "CssParameter");
				element.setAttribute("name", names[i]);
				element.setTextContent(text(values[i]));
			}
	}

	/** Each filter element is named after its GeoAPI interface. */
	private void filter(Element parent, Filter filter) {
		Class<?> type = null;
		for (Class<?> candidate : FILTERS)
			if (candidate.isInstance(filter))
				type = candidate;
		if (type == null)
			throw new IllegalArgumentException("Unsupported filter: " + filter);
		Element element = add(parent, OGC, type.getSimpleName());
		if (filter instanceof And)
			((And) filter).getChildren().forEach(child -> filter(element, child));
		else if (filter instanceof PropertyIsBetween) {
			PropertyIsBetween between = (PropertyIsBetween) filter;
			expression(element, between.getExpression());
			expression(add(element, OGC, "LowerBoundary"), between.getLowerBoundary());
			expression(add(element, OGC, "UpperBoundary"), between.getUpperBoundary());
		} else {
			BinaryComparisonOperator comparison = (BinaryComparisonOperator) filter;
			if (!comparison.isMatchingCase())
				element.setAttribute("matchCase", "false");
			expression(element, comparison.getExpression1());
			expression(element, comparison.getExpression2());
		}
	}

	private void expression(Element parent, Expression expression) {
		if (expression instanceof PropertyName)
			add(parent, OGC, "PropertyName").setTextContent(((PropertyName) expression).getPropertyName());
		else
			add(parent, OGC, "Literal").setTextContent(text((Literal) expression));
	}
}
