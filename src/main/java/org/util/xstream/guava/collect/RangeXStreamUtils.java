package org.util.xstream.guava.collect;

import com.thoughtworks.xstream.XStream;

public final class RangeXStreamUtils {

	private RangeXStreamUtils() {
	}

	/** Nothing to register: XStream's reflection writes guava Ranges and reads them back equal. */
	public static void processRangeAnnotations(XStream xstream) {
	}
}
