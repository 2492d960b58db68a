/*
 * Writes any object to a file as UTF-8 XML and reads a file back, cast to an expected type. Each
 * call builds a fresh XStream set up the same way, so writing and reading agree on aliases and
 * converters.
 */
package org.welnoren.dao.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.welnoren.r.variogram.persistence.XMLPersistence;

/**
 * XML files of the dao types (XStream, the "type" attribute naming a subtype).
 */
public final class XmlUtils {

	private XmlUtils() {
	}

	public static <T> XmlImporter<T> getXmlImporterInstance(Class<T> type) {
		return new XmlImporter<T>(type);
	}

	public static void exportTo(Object object, File file) throws IOException {
		try (OutputStream outputStream = new FileOutputStream(file)) {
			getXStream().toXML(object, outputStream);
		}
	}

	private static XStream getXStream() {
		XStream xstream = new XStream(new DomDriver("UTF-8"));
		// When reading, classes in org.welnoren.dao and all its subpackages are permitted.
		xstream.allowTypesByWildcard(new String[] { "org.welnoren.dao.**" });
		xstream.aliasSystemAttribute("type", "class");
		XMLPersistence.processAnnotations(xstream);
		return xstream;
	}

	public static class XmlImporter<T> {

		private final Class<T> type;

		private XmlImporter(Class<T> type) {
			this.type = type;
		}

		public T importFrom(File file) {
			// A file whose root object is of another type fails here with a ClassCastException.
			return type.cast(getXStream().fromXML(file));
		}
	}
}
