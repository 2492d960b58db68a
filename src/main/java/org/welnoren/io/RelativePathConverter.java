package org.welnoren.io;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import java.io.File;

import org.util.spring.BeanProvider;

/**
 * Writes a path relative to the folder of the project being written and reads it back against
 * the folder of the project being read, so a project moves with its data.
 */
public class RelativePathConverter extends AbstractSingleValueConverter {

	private static File getRelativeDirectory() {
		return BeanProvider.getBean("relativeDirectory", RelativeDirectory.class).getRelativeDirectory();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class type) {
		return type == String.class;
	}

	@Override
	public String toString(Object path) {
		File relativeDirectory = getRelativeDirectory();
		return relativeDirectory == null ? path.toString()
				: relativeDirectory.toPath().relativize(new File(path.toString()).getAbsoluteFile().toPath()).toString();
	}

	@Override
	public Object fromString(String path) {
		File relativeDirectory = getRelativeDirectory();
		return relativeDirectory == null ? path : relativeDirectory.toPath().resolve(path).normalize().toString();
	}
}
