package org.util.xstream.guava.collect;

import com.google.common.collect.BoundType;
import com.google.common.collect.Range;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * XStream handling of guava {@link Range}s of Comparable values. The converter writes the same
 * elements as XStream's reflection would (a lowerBound and an upperBound cut, each with its
 * endpoint), without references, so that a reader with or without this converter reads the range
 * back equal.
 */
public final class RangeXStreamUtils {

	private static final String CUT = "com.google.common.collect.Cut$";

	private RangeXStreamUtils() {
	}

	public static void processRangeAnnotations(XStream xstream) {
		xstream.registerConverter(new RangeConverter(xstream.getMapper()));
	}

	private static class RangeConverter implements Converter {

		private final Mapper mapper;

		RangeConverter(Mapper mapper) {
			this.mapper = mapper;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public boolean canConvert(Class type) {
			return type == Range.class;
		}

		private String classAttribute() {
			String alias = mapper.aliasForSystemAttribute("class");
			return alias != null ? alias : "class";
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
			Range<?> range = (Range<?>) source;
			writeCut(writer, context, "lowerBound", !range.hasLowerBound() ? "BelowAll"
					: range.lowerBoundType() == BoundType.CLOSED ? "BelowValue" : "AboveValue",
					range.hasLowerBound() ? range.lowerEndpoint() : null);
			writeCut(writer, context, "upperBound", !range.hasUpperBound() ? "AboveAll"
					: range.upperBoundType() == BoundType.CLOSED ? "AboveValue" : "BelowValue",
					range.hasUpperBound() ? range.upperEndpoint() : null);
		}

		private void writeCut(HierarchicalStreamWriter writer, MarshallingContext context, String name, String cut,
				Object endpoint) {
			writer.startNode(name);
			writer.addAttribute(classAttribute(), CUT + cut);
			if (endpoint != null) {
				writer.startNode("endpoint");
				writer.addAttribute(classAttribute(), mapper.serializedClass(endpoint.getClass()));
				context.convertAnother(endpoint);
				writer.endNode();
			}
			writer.endNode();
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			String lowerCut = readCutName(reader);
			Comparable lower = readEndpoint(reader, context);
			String upperCut = readCutName(reader);
			Comparable upper = readEndpoint(reader, context);
			BoundType lowerType = lowerCut.equals("BelowValue") ? BoundType.CLOSED : BoundType.OPEN;
			BoundType upperType = upperCut.equals("AboveValue") ? BoundType.CLOSED : BoundType.OPEN;
			if (lowerCut.equals("BelowAll")) {
				return upperCut.equals("AboveAll") ? Range.all() : Range.upTo(upper, upperType);
			}
			return upperCut.equals("AboveAll") ? Range.downTo(lower, lowerType)
					: Range.range(lower, lowerType, upper, upperType);
		}

		/** Moves down into the next cut and returns its kind (BelowAll, BelowValue...). */
		private String readCutName(HierarchicalStreamReader reader) {
			reader.moveDown();
			String cut = reader.getAttribute(classAttribute());
			return cut.substring(cut.lastIndexOf('$') + 1);
		}

		/** Reads the cut's endpoint, if any, and moves back up out of the cut. */
		@SuppressWarnings("rawtypes")
		private Comparable readEndpoint(HierarchicalStreamReader reader, UnmarshallingContext context) {
			Comparable endpoint = null;
			if (reader.hasMoreChildren()) {
				reader.moveDown();
				endpoint = (Comparable) context.convertAnother(null,
						mapper.realClass(reader.getAttribute(classAttribute())));
				reader.moveUp();
			}
			reader.moveUp();
			return endpoint;
		}
	}
}
