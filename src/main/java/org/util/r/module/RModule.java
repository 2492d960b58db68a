package org.util.r.module;

import java.util.List;

import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

import org.util.object.Named;

/**
 * A part of the program that runs in R: the R packages it needs and whether it is enabled (false
 * until the R initializer has loaded its packages).
 */
public class RModule implements Named {

	private final String name;
	private final List<String> packages;
	private final ValueModel enabledModel = new ValueHolder(Boolean.FALSE);

	public RModule(String name, String... packages) {
		this.name = name;
		this.packages = List.of(packages);
	}

	@Override
	public String getName() {
		return name;
	}

	public List<String> getPackages() {
		return packages;
	}

	/**
	 * A Boolean ValueModel.
	 */
	public ValueModel getEnabledModel() {
		return enabledModel;
	}

	public boolean isEnabled() {
		return Boolean.TRUE.equals(enabledModel.getValue());
	}
}
