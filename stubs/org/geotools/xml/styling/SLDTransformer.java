/*
 * Replacement for GeoTools' gt-xml SLD writer (org.geotools.xml.styling.SLDTransformer), absent
 * from the served geotools-wrapper: writes, as SLD 1.0, the styles that the program builds.
 */
package org.geotools.xml.styling;

import java.awt.Color;
import java.io.Writer;
import java.util.Arrays;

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

import lombok.Setter;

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

	/** The number of spaces per nesting level; negative writes no line breaks. */
	@Setter
	private int indentation = -1;
	private Document document;

	public void transform(Object object, Writer writer) throws TransformerException {
		Element root;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			if (object instanceof StyledLayerDescriptor) {
				root = add(null, "sld:StyledLayerDescriptor");
				root.setAttribute("version", "1.0.0");
				for (StyledLayer layer : ((StyledLayerDescriptor) object).layers()) {
					Element layerElement = add(root, "sld:UserLayer");
					add(add(layerElement, "sld:LayerFeatureConstraints"), "sld:FeatureTypeConstraint");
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

	/** Adds an element of the qualified name, "sld:" or "ogc:" giving its namespace. */
	private Element add(Element parent, String name) {
		Element element = document.createElementNS(name.startsWith("sld:") ? SLD : OGC, name);
		if (parent != null)
			parent.appendChild(element);
		return element;
	}

	/** Adds an element holding the text of the value, unless it is null or NIL. */
	private void addValue(Element parent, String name, Object value) {
		if (value != null && value != Expression.NIL)
			add(parent, "sld:" + name).setTextContent(text(value));
	}

	/** The text of a literal, colours as #RRGGBB. */
	private static String text(Object value) {
		if (value instanceof Literal literal)
			value = literal.getValue();
		return value instanceof Color color ? String.format("#%06X", color.getRGB() & 0xFFFFFF) : String.valueOf(value);
	}

	private Element userStyle(Element parent, Style style) {
		Element element = add(parent, "sld:UserStyle");
		addValue(element, "Name", style.getName());
		for (FeatureTypeStyle featureTypeStyle : style.featureTypeStyles()) {
			Element ftsElement = add(element, "sld:FeatureTypeStyle");
			addValue(ftsElement, "Name", featureTypeStyle.getName());
			for (Rule rule : featureTypeStyle.rules()) {
				Element ruleElement = add(ftsElement, "sld:Rule");
				addValue(ruleElement, "Name", rule.getName());
				if (rule.getFilter() != null && rule.getFilter() != Filter.INCLUDE)
					filter(add(ruleElement, "ogc:Filter"), rule.getFilter());
				for (Symbolizer symbolizer : rule.symbolizers())
					symbolizer(ruleElement, symbolizer);
			}
		}
		return element;
	}

	private void symbolizer(Element parent, Symbolizer symbolizer) {
		if (symbolizer instanceof PointSymbolizer point) {
			Graphic graphic = point.getGraphic();
			Element element = add(add(parent, "sld:PointSymbolizer"), "sld:Graphic");
			for (GraphicalSymbol symbol : graphic.graphicalSymbols()) {
				Mark mark = (Mark) symbol;
				Element markElement = add(element, "sld:Mark");
				addValue(markElement, "WellKnownName", mark.getWellKnownName());
				fillAndStroke(markElement, mark.getFill(), mark.getStroke());
			}
			addValue(element, "Opacity", graphic.getOpacity());
			addValue(element, "Size", graphic.getSize());
			addValue(element, "Rotation", graphic.getRotation());
		} else if (symbolizer instanceof LineSymbolizer line)
			fillAndStroke(add(parent, "sld:LineSymbolizer"), null, line.getStroke());
		else if (symbolizer instanceof PolygonSymbolizer polygon)
			fillAndStroke(add(parent, "sld:PolygonSymbolizer"), polygon.getFill(), polygon.getStroke());
		else {
			RasterSymbolizer raster = (RasterSymbolizer) symbolizer;
			Element element = add(parent, "sld:RasterSymbolizer");
			addValue(element, "Opacity", raster.getOpacity());
			ColorMap colorMap = raster.getColorMap();
			if (colorMap == null)
				return;
			Element mapElement = add(element, "sld:ColorMap");
			mapElement.setAttribute("type", colorMap.getType() == ColorMap.TYPE_INTERVALS ? "intervals" : "ramp");
			for (ColorMapEntry entry : colorMap.getColorMapEntries()) {
				Element entryElement = add(mapElement, "sld:ColorMapEntry");
				Object[] values = { entry.getColor(), entry.getOpacity(), entry.getQuantity(), entry.getLabel() };
				for (int i = 0; i < values.length; i++)
					if (values[i] != null)
						entryElement.setAttribute(ENTRY[i], text(values[i]));
			}
		}
	}

	private void fillAndStroke(Element parent, Fill fill, Stroke stroke) {
		if (fill != null)
			cssParameters(add(parent, "sld:Fill"), FILL, fill.getColor(), fill.getOpacity());
		if (stroke != null)
			cssParameters(add(parent, "sld:Stroke"), STROKE, stroke.getColor(), stroke.getWidth(), stroke.getOpacity(),
					stroke.getLineJoin(), stroke.getLineCap());
	}

	private void cssParameters(Element parent, String[] names, Expression... values) {
		for (int i = 0; i < names.length; i++)
			if (values[i] != null && values[i] != Expression.NIL) {
				Element element = add(parent, "sld:CssParameter");
				element.setAttribute("name", names[i]);
				element.setTextContent(text(values[i]));
			}
	}

	/** Each filter element is named after its GeoAPI interface. */
	private void filter(Element parent, Filter filter) {
		Class<?> type = Arrays.stream(FILTERS).filter(candidate -> candidate.isInstance(filter)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Unsupported filter: " + filter));
		Element element = add(parent, "ogc:" + type.getSimpleName());
		if (filter instanceof And and)
			and.getChildren().forEach(child -> filter(element, child));
		else if (filter instanceof PropertyIsBetween between) {
			expression(element, between.getExpression());
			expression(add(element, "ogc:LowerBoundary"), between.getLowerBoundary());
			expression(add(element, "ogc:UpperBoundary"), between.getUpperBoundary());
		} else {
			BinaryComparisonOperator comparison = (BinaryComparisonOperator) filter;
			if (!comparison.isMatchingCase())
				element.setAttribute("matchCase", "false");
			expression(element, comparison.getExpression1());
			expression(element, comparison.getExpression2());
		}
	}

	private void expression(Element parent, Expression expression) {
		if (expression instanceof PropertyName property)
			add(parent, "ogc:PropertyName").setTextContent(property.getPropertyName());
		else
			add(parent, "ogc:Literal").setTextContent(text((Literal) expression));
	}
}
