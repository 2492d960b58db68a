/*
 * Replacement for GeoTools' gt-xml SLD writer (org.geotools.xml.styling.SLDTransformer), absent
 * from the served geotools-wrapper: writes styles as SLD 1.0 for the subset the program uses.
 */
package org.geotools.xml.styling;

import java.awt.Color;
import java.io.Writer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.geotools.styling.ColorMap;
import org.geotools.styling.ColorMapEntry;
import org.geotools.styling.FeatureTypeConstraint;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Mark;
import org.geotools.styling.NamedLayer;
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
import org.opengis.feature.type.Name;
import org.opengis.filter.BinaryComparisonOperator;
import org.opengis.filter.BinaryLogicOperator;
import org.opengis.filter.Filter;
import org.opengis.filter.Not;
import org.opengis.filter.PropertyIsBetween;
import org.opengis.filter.PropertyIsNull;
import org.opengis.filter.expression.Expression;
import org.opengis.filter.expression.Literal;
import org.opengis.filter.expression.PropertyName;
import org.opengis.style.Description;
import org.opengis.style.GraphicalSymbol;
import org.opengis.style.SemanticType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a StyledLayerDescriptor (user and named layers holding user styles) or a single Style
 * (as a UserStyle root). Filters: And, Or, Not, PropertyIsBetween, PropertyIsNull and the binary
 * comparisons; expressions: literals and property names; symbolizers: point (marks), line,
 * polygon and raster (opacity, colour map). Other content is left out.
 */
public class SLDTransformer {

	static final String SLD = "http://www.opengis.net/sld";
	static final String OGC = "http://www.opengis.net/ogc";

	private int indentation = -1;
	private Document document;

	/** The number of spaces per nesting level; negative writes no line breaks. */
	public void setIndentation(int indentation) {
		this.indentation = indentation;
	}

	public void transform(Object object, Writer writer) throws TransformerException {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new TransformerException(e);
		}
		Element root;
		try {
			if (object instanceof StyledLayerDescriptor)
				root = styledLayerDescriptor((StyledLayerDescriptor) object);
			else if (object instanceof Style)
				root = userStyle(null, (Style) object);
			else
				throw new IllegalArgumentException("Not a style or styled layer descriptor: " + object);
		} catch (IllegalArgumentException e) {
			throw new TransformerException(e.getMessage(), e);
		}
		root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:sld", SLD);
		root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ogc", OGC);
		document.appendChild(root);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		if (indentation >= 0) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount",
					String.valueOf(indentation));
		}
		transformer.transform(new DOMSource(document), new StreamResult(writer));
	}

	private Element add(Element parent, String namespace, String name) {
		Element element = document.createElementNS(namespace,
				(SLD.equals(namespace) ? "sld:" : "ogc:") + name);
		if (parent != null)
			parent.appendChild(element);
		return element;
	}

	private Element add(Element parent, String name) {
		return add(parent, SLD, name);
	}

	/** Adds the element only when the text is not null. */
	private void addText(Element parent, String name, Object text) {
		if (text != null)
			add(parent, name).setTextContent(text.toString());
	}

	private void description(Element parent, Description description) {
		if (description != null) {
			addText(parent, "Title", description.getTitle());
			addText(parent, "Abstract", description.getAbstract());
		}
	}

	private Element styledLayerDescriptor(StyledLayerDescriptor sld) {
		Element element = add(null, "StyledLayerDescriptor");
		element.setAttribute("version", "1.0.0");
		addText(element, "Name", sld.getName());
		addText(element, "Title", sld.getTitle());
		addText(element, "Abstract", sld.getAbstract());
		for (StyledLayer layer : sld.layers()) {
			if (layer instanceof UserLayer) {
				UserLayer userLayer = (UserLayer) layer;
				Element layerElement = add(element, "UserLayer");
				addText(layerElement, "Name", userLayer.getName());
				Element constraints = add(layerElement, "LayerFeatureConstraints");
				for (FeatureTypeConstraint constraint : userLayer.getLayerFeatureConstraints()) {
					Element constraintElement = add(constraints, "FeatureTypeConstraint");
					if (constraint != null)
						addText(constraintElement, "FeatureTypeName", constraint.getFeatureTypeName());
				}
				if (!constraints.hasChildNodes())
					add(constraints, "FeatureTypeConstraint");
				for (Style style : userLayer.userStyles())
					userStyle(layerElement, style);
			} else if (layer instanceof NamedLayer) {
				Element layerElement = add(element, "NamedLayer");
				addText(layerElement, "Name", layer.getName());
				for (Style style : ((NamedLayer) layer).styles())
					userStyle(layerElement, style);
			}
		}
		return element;
	}

	private Element userStyle(Element parent, Style style) {
		Element element = add(parent, "UserStyle");
		addText(element, "Name", style.getName());
		description(element, style.getDescription());
		if (style.isDefault())
			addText(element, "IsDefault", "1");
		for (FeatureTypeStyle featureTypeStyle : style.featureTypeStyles()) {
			Element ftsElement = add(element, "FeatureTypeStyle");
			addText(ftsElement, "Name", featureTypeStyle.getName());
			description(ftsElement, featureTypeStyle.getDescription());
			for (Name name : featureTypeStyle.featureTypeNames())
				addText(ftsElement, "FeatureTypeName", name.getLocalPart());
			for (SemanticType type : featureTypeStyle.semanticTypeIdentifiers())
				addText(ftsElement, "SemanticTypeIdentifier", type.name());
			for (Rule rule : featureTypeStyle.rules())
				rule(ftsElement, rule);
		}
		return element;
	}

	private void rule(Element parent, Rule rule) {
		Element element = add(parent, "Rule");
		addText(element, "Name", rule.getName());
		description(element, rule.getDescription());
		if (rule.getFilter() != null && rule.getFilter() != Filter.INCLUDE)
			filter(add(element, OGC, "Filter"), rule.getFilter());
		if (rule.isElseFilter())
			add(element, "ElseFilter");
		if (rule.getMinScaleDenominator() > 0)
			addText(element, "MinScaleDenominator", rule.getMinScaleDenominator());
		if (rule.getMaxScaleDenominator() < Double.POSITIVE_INFINITY)
			addText(element, "MaxScaleDenominator", rule.getMaxScaleDenominator());
		for (Symbolizer symbolizer : rule.symbolizers())
			symbolizer(element, symbolizer);
	}

	private void symbolizer(Element parent, Symbolizer symbolizer) {
		String name = symbolizer instanceof PointSymbolizer ? "PointSymbolizer"
				: symbolizer instanceof LineSymbolizer ? "LineSymbolizer"
						: symbolizer instanceof PolygonSymbolizer ? "PolygonSymbolizer"
								: symbolizer instanceof RasterSymbolizer ? "RasterSymbolizer" : null;
		if (name == null)
			return;
		Element element = add(parent, name);
		if (symbolizer.getGeometry() != null)
			value(add(element, "Geometry"), symbolizer.getGeometry());
		if (symbolizer instanceof PointSymbolizer) {
			graphic(element, ((PointSymbolizer) symbolizer).getGraphic());
		} else if (symbolizer instanceof LineSymbolizer) {
			stroke(element, ((LineSymbolizer) symbolizer).getStroke());
		} else if (symbolizer instanceof PolygonSymbolizer) {
			fill(element, ((PolygonSymbolizer) symbolizer).getFill());
			stroke(element, ((PolygonSymbolizer) symbolizer).getStroke());
		} else {
			RasterSymbolizer raster = (RasterSymbolizer) symbolizer;
			valueElement(element, "Opacity", raster.getOpacity());
			colorMap(element, raster.getColorMap());
		}
	}

	private void graphic(Element parent, Graphic graphic) {
		if (graphic == null)
			return;
		Element element = add(parent, "Graphic");
		for (GraphicalSymbol symbol : graphic.graphicalSymbols()) {
			if (symbol instanceof Mark) {
				Mark mark = (Mark) symbol;
				Element markElement = add(element, "Mark");
				valueElement(markElement, "WellKnownName", mark.getWellKnownName());
				fill(markElement, mark.getFill());
				stroke(markElement, mark.getStroke());
			}
		}
		valueElement(element, "Opacity", graphic.getOpacity());
		valueElement(element, "Size", graphic.getSize());
		valueElement(element, "Rotation", graphic.getRotation());
	}

	private void fill(Element parent, Fill fill) {
		if (fill != null) {
			Element element = add(parent, "Fill");
			cssParameter(element, "fill", fill.getColor());
			cssParameter(element, "fill-opacity", fill.getOpacity());
		}
	}

	private void stroke(Element parent, Stroke stroke) {
		if (stroke != null) {
			Element element = add(parent, "Stroke");
			cssParameter(element, "stroke", stroke.getColor());
			cssParameter(element, "stroke-width", stroke.getWidth());
			cssParameter(element, "stroke-opacity", stroke.getOpacity());
			cssParameter(element, "stroke-linejoin", stroke.getLineJoin());
			cssParameter(element, "stroke-linecap", stroke.getLineCap());
		}
	}

	private void cssParameter(Element parent, String name, Expression expression) {
		if (expression != null && expression != Expression.NIL) {
			Element element = add(parent, "CssParameter");
			element.setAttribute("name", name);
			value(element, expression);
		}
	}

	private void colorMap(Element parent, ColorMap colorMap) {
		if (colorMap == null)
			return;
		Element element = add(parent, "ColorMap");
		element.setAttribute("type", colorMap.getType() == ColorMap.TYPE_INTERVALS ? "intervals"
				: colorMap.getType() == ColorMap.TYPE_VALUES ? "values" : "ramp");
		if (colorMap.getExtendedColors())
			element.setAttribute("extended", "true");
		for (ColorMapEntry entry : colorMap.getColorMapEntries()) {
			Element entryElement = add(element, "ColorMapEntry");
			String[] names = { "color", "opacity", "quantity" };
			Expression[] values = { entry.getColor(), entry.getOpacity(), entry.getQuantity() };
			for (int i = 0; i < names.length; i++) {
				if (values[i] != null)
					entryElement.setAttribute(names[i], literalText(values[i]));
			}
			if (entry.getLabel() != null)
				entryElement.setAttribute("label", entry.getLabel());
		}
	}

	/** An element holding a parameter value, added only when the expression is not null or NIL. */
	private void valueElement(Element parent, String name, Expression expression) {
		if (expression != null && expression != Expression.NIL)
			value(add(parent, name), expression);
	}

	/** A literal as the element's text, any other expression as a child element. */
	private void value(Element element, Expression expression) {
		if (expression instanceof Literal)
			element.setTextContent(literalText(expression));
		else
			expression(element, expression);
	}

	private String literalText(Expression expression) {
		if (!(expression instanceof Literal))
			throw new IllegalArgumentException("Not a literal: " + expression);
		Object value = ((Literal) expression).getValue();
		if (value instanceof Color)
			return String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF);
		return String.valueOf(value);
	}

	private void expression(Element parent, Expression expression) {
		if (expression instanceof Literal)
			add(parent, OGC, "Literal").setTextContent(literalText(expression));
		else if (expression instanceof PropertyName)
			add(parent, OGC, "PropertyName").setTextContent(((PropertyName) expression).getPropertyName());
		else
			throw new IllegalArgumentException("Unsupported expression: " + expression);
	}

	private static final Class<?>[] FILTERS = { org.opengis.filter.And.class, org.opengis.filter.Or.class,
			Not.class, PropertyIsBetween.class, PropertyIsNull.class,
			org.opengis.filter.PropertyIsEqualTo.class, org.opengis.filter.PropertyIsNotEqualTo.class,
			org.opengis.filter.PropertyIsLessThan.class,
			org.opengis.filter.PropertyIsLessThanOrEqualTo.class,
			org.opengis.filter.PropertyIsGreaterThan.class,
			org.opengis.filter.PropertyIsGreaterThanOrEqualTo.class };

	/** Each filter element is named after its GeoAPI interface. */
	private void filter(Element parent, Filter filter) {
		String name = null;
		for (Class<?> type : FILTERS) {
			if (type.isInstance(filter))
				name = type.getSimpleName();
		}
		if (name == null)
			throw new IllegalArgumentException("Unsupported filter: " + filter);
		Element element = add(parent, OGC, name);
		if (filter instanceof BinaryLogicOperator) {
			for (Filter child : ((BinaryLogicOperator) filter).getChildren())
				filter(element, child);
		} else if (filter instanceof Not) {
			filter(element, ((Not) filter).getFilter());
		} else if (filter instanceof PropertyIsBetween) {
			PropertyIsBetween between = (PropertyIsBetween) filter;
			expression(element, between.getExpression());
			expression(add(element, OGC, "LowerBoundary"), between.getLowerBoundary());
			expression(add(element, OGC, "UpperBoundary"), between.getUpperBoundary());
		} else if (filter instanceof PropertyIsNull) {
			expression(element, ((PropertyIsNull) filter).getExpression());
		} else {
			BinaryComparisonOperator comparison = (BinaryComparisonOperator) filter;
			if (!comparison.isMatchingCase())
				element.setAttribute("matchCase", "false");
			expression(element, comparison.getExpression1());
			expression(element, comparison.getExpression2());
		}
	}
}
