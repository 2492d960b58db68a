/*
 * Replacement for GeoTools' gt-xml SLDTransformer, not in geotools-wrapper: writes the program's
 * styles as SLD 1.0.
 */
package org.geotools.xml.styling;

import java.awt.Color;
import java.io.Writer;
import java.util.Arrays;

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
import org.w3c.dom.Node;

import lombok.Setter;

/**
 * Writes a StyledLayerDescriptor of user layers, or a Style as a UserStyle root, with what the
 * program sets: rule names, the palettes' filters, mark names and sizes, fill colours, stroke
 * colours and widths, colour maps.
 */
public class SLDTransformer {

	private static final String SLD = "http://www.opengis.net/sld", OGC = "http://www.opengis.net/ogc";
	private static final Class<?>[] FILTERS = { And.class, PropertyIsBetween.class, PropertyIsEqualTo.class,
			PropertyIsLessThan.class, PropertyIsGreaterThanOrEqualTo.class };

	/** The number of spaces per nesting level; negative writes no line breaks. */
	@Setter
	private int indentation = -1;
	private Document document;

	public void transform(Object object, Writer writer) throws TransformerException {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			if (object instanceof StyledLayerDescriptor sld) {
				Element root = add(document, "sld:StyledLayerDescriptor");
				root.setAttribute("version", "1.0.0");
				for (StyledLayer layer : sld.layers()) {
					Element layerElement = add(root, "sld:UserLayer");
					add(add(layerElement, "sld:LayerFeatureConstraints"), "sld:FeatureTypeConstraint");
					// Any layer other than a UserLayer fails this cast, unlike GeoTools'
					// transformer, which also writes NamedLayer elements; layer names are not
					// written here.
					for (Style style : ((UserLayer) layer).userStyles())
						userStyle(layerElement, style);
				}
			} else
				userStyle(document, (Style) object);
		} catch (Exception e) {
			throw new TransformerException(e.getMessage(), e);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		if (indentation >= 0) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indentation));
		}
		transformer.transform(new DOMSource(document), new StreamResult(writer));
	}

	/** Adds an element of the qualified name, "sld:" or "ogc:" giving its namespace. */
	private Element add(Node parent, String name) {
		return (Element) parent.appendChild(document.createElementNS(name.startsWith("sld:") ? SLD : OGC, name));
	}

	/** Adds a child holding the text of the value, unless the value is null; returns the parent. */
	private Element addValue(Element parent, String name, Object value) {
		if (value != null)
			add(parent, name).setTextContent(text(value));
		return parent;
	}

	/** The text of a literal, colours as #RRGGBB. */
	private static String text(Object value) {
		if (value instanceof Literal literal)
			value = literal.getValue();
		return value instanceof Color color ? String.format("#%06X", color.getRGB() & 0xFFFFFF) : String.valueOf(value);
	}

	private void userStyle(Node parent, Style style) {
		Element element = add(parent, "sld:UserStyle");
		for (FeatureTypeStyle featureTypeStyle : style.featureTypeStyles()) {
			Element ftsElement = add(element, "sld:FeatureTypeStyle");
			for (Rule rule : featureTypeStyle.rules()) {
				// Rule titles, abstracts, scale denominators and else filters are not written,
				// though GeoTools writes them.
				Element ruleElement = addValue(add(ftsElement, "sld:Rule"), "sld:Name", rule.getName());
				if (rule.getFilter() != null && rule.getFilter() != Filter.INCLUDE)
					filter(add(ruleElement, "ogc:Filter"), rule.getFilter());
				for (Symbolizer symbolizer : rule.symbolizers())
					symbolizer(ruleElement, symbolizer);
			}
		}
	}

	private void symbolizer(Element parent, Symbolizer symbolizer) {
		if (symbolizer instanceof PointSymbolizer point) {
			Element graphic = add(add(parent, "sld:PointSymbolizer"), "sld:Graphic");
			for (GraphicalSymbol symbol : point.getGraphic().graphicalSymbols()) {
				// An external graphic fails this cast, and graphic opacity and rotation are not
				// written, where GeoTools writes all three.
				Mark mark = (Mark) symbol;
				fillAndStroke(addValue(add(graphic, "sld:Mark"), "sld:WellKnownName", mark.getWellKnownName()),
						mark.getFill(), mark.getStroke());
			}
			addValue(graphic, "sld:Size", point.getGraphic().getSize());
		} else if (symbolizer instanceof LineSymbolizer line)
			fillAndStroke(add(parent, "sld:LineSymbolizer"), null, line.getStroke());
		else if (symbolizer instanceof PolygonSymbolizer polygon)
			fillAndStroke(add(parent, "sld:PolygonSymbolizer"), polygon.getFill(), polygon.getStroke());
		else {
			// A text symbolizer, or any other kind, fails this cast, whereas GeoTools' transformer
			// writes it.
			ColorMap colorMap = ((RasterSymbolizer) symbolizer).getColorMap();
			Element raster = add(parent, "sld:RasterSymbolizer");
			if (colorMap == null)
				return;
			Element mapElement = add(raster, "sld:ColorMap");
			// A values map is written as ramp and entry opacity is dropped here.
			mapElement.setAttribute("type", colorMap.getType() == ColorMap.TYPE_INTERVALS ? "intervals" : "ramp");
			for (ColorMapEntry entry : colorMap.getColorMapEntries()) {
				Element entryElement = add(mapElement, "sld:ColorMapEntry");
				entryElement.setAttribute("color", text(entry.getColor()));
				entryElement.setAttribute("quantity", text(entry.getQuantity()));
				if (entry.getLabel() != null)
					entryElement.setAttribute("label", entry.getLabel());
			}
		}
	}

	private void fillAndStroke(Element parent, Fill fill, Stroke stroke) {
		if (fill != null)
			cssParameter(add(parent, "sld:Fill"), "fill", fill.getColor());
		if (stroke != null) {
			Element element = add(parent, "sld:Stroke");
			cssParameter(element, "stroke", stroke.getColor());
			cssParameter(element, "stroke-width", stroke.getWidth());
		}
	}

	/** Adds a CssParameter of the value, unless it is null. */
	private void cssParameter(Element parent, String name, Expression value) {
		if (value != null) {
			Element element = add(parent, "sld:CssParameter");
			element.setAttribute("name", name);
			element.setTextContent(text(value));
		}
	}

	/** Each filter element is named after its GeoAPI interface. */
	private void filter(Element parent, Filter filter) {
		// Other filter types, which GeoTools writes, throw here.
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
		// Functions and arithmetic are written as a literal of their string form, not as
		// ogc:Function or ogc:Add elements as in GeoTools.
		if (expression instanceof PropertyName property)
			add(parent, "ogc:PropertyName").setTextContent(property.getPropertyName());
		else
			add(parent, "ogc:Literal").setTextContent(text(expression));
	}
}
