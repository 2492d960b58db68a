/*
 * Computes one value per feature of a source by evaluating a user's R formula over its numeric
 * attributes, each passed under an alias. The constructor snapshots the features and derives the
 * aliases; formula and alias edits come next, then compute checks the aliases, sends the columns
 * to R as a named list, evaluates the formula and keeps the result. getValues, getPoint and save
 * read that result by row, a row being the feature's place in the snapshot.
 */
package org.welnoren.swing.model2.process.data.fusion;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.opengis.feature.simple.SimpleFeature;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPDouble;
import org.rosuda.REngine.REXPGenericVector;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.RList;
import org.util.object.DuplicateNameGenerator;
import org.util.r.variable.RVariable;
import org.util.spring.BeanProvider;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.factory.model.layer.export.CSVUtils;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.FeatureSourceUtils;
import org.welnoren.r.model2.RModel;

/**
 * A value per point of a feature source, computed in R by a formula over aliases of its numeric
 * attributes.
 */
public class DataFusion {

	private final FeatureSource featureSource;
	private final List<SimpleFeature> features = new ArrayList<SimpleFeature>();
	private final List<DataFusionAlias> aliases = new ArrayList<DataFusionAlias>();
	private String formula = "";
	private double[] values;

	/**
	 * Each numeric attribute's alias is its name when valid, else "v" and its rank.
	 */
	public DataFusion(FeatureSource featureSource) {
		this.featureSource = featureSource;
		for (Object feature : featureSource.getFeatures())
			features.add((SimpleFeature) feature);
		@SuppressWarnings("unchecked")
		Validator<String> validator = BeanProvider.getBean("fusionNameMatchingValidator", Validator.class);
		for (Attribute attribute : FeatureSourceUtils.getDataAttributesBinding(featureSource, Number.class)) {
			// The rank counts the aliases added so far, so with three attributes where only the
			// second name is rejected, the aliases are the first name, v2 and the third name.
			String alias = validator.validate(attribute.getName()).hasErrors() ? "v" + (aliases.size() + 1)
					: attribute.getName();
			aliases.add(new DataFusionAlias(attribute, alias));
		}
	}

	public List<DataFusionAlias> getAliases() {
		return aliases;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/**
	 * The computed values (R's NA as NaN), null until a computation succeeds.
	 */
	public double[] getValues() {
		return values;
	}

	/**
	 * The point of the feature of the row.
	 */
	public Point getPoint(int row) {
		return ((Geometry) features.get(row).getDefaultGeometry()).getCentroid();
	}

	/**
	 * Checks the aliases (valid and distinct), then evaluates the formula in R; the values stay null
	 * when the result has errors.
	 */
	public ValidationResult compute(REngine rEngine) throws Exception {
		// Cleared first so a rejected or failed run never leaves values from an earlier formula.
		values = null;
		ValidationResult result = validateAliases();
		if (result.hasErrors())
			return result;
		// A fresh R name for the data list, removed in the finally block on every exit, early
		// error returns included.
		RVariable data = new RVariable(rEngine, RVariable.newName("fusion.data"));
		try {
			REXP[] columns = new REXP[aliases.size()];
			String[] names = new String[aliases.size()];
			for (int i = 0; i < columns.length; i++) {
				names[i] = aliases.get(i).getName();
				// One double column per alias, in alias order, named by the alias so the formula
				// can refer to it.
				columns[i] = new REXPDouble(getAttributeValues(aliases.get(i).getAttribute()));
			}
			rEngine.assign(data.getName(), new REXPGenericVector(new RList(columns, names)));
			double[] computed;
			try {
				// The formula text is passed as an R string and parsed in R; the data list serves
				// as the evaluation environment, so aliases are found first, then the environments
				// above the global one. An IllegalStateException from the evaluation becomes a
				// validation error carrying its message.
				computed = RModel.doubles(rEngine, String.format("eval(parse(text = %s), %s, parent.env(globalenv()))",
						RModel.string(formula), data.getName()));
			} catch (IllegalStateException e) {
				return result.addError(String.format(WelnorenLocale.getWelnorenString("FusionFormulaError.pattern"),
						e.getMessage()));
			}
			// A single value is recycled to every row: a constant formula over five features gives
			// five copies of it.
			if (computed.length == 1) {
				double value = computed[0];
				Arrays.fill(computed = new double[features.size()], value);
			}
			// Any other mismatch, such as three values for five features, is reported with both
			// counts and leaves values null.
			if (computed.length != features.size())
				return result.addError(String.format(WelnorenLocale.getWelnorenString("FusionFormulaLength.pattern"),
						computed.length, features.size()));
			values = computed;
			return result;
		} finally {
			data.remove();
		}
	}

	/**
	 * Each alias goes through the named validator, and the HashSet catches repeats: three aliases
	 * named x add the duplicate error twice, once for each after the first.
	 */
	private ValidationResult validateAliases() {
		@SuppressWarnings("unchecked")
		Validator<DataFusionAlias> validator = BeanProvider.getBean("fusionNamedMatchingValidator", Validator.class);
		ValidationResult result = new ValidationResult();
		Set<String> names = new HashSet<String>();
		for (DataFusionAlias alias : aliases) {
			result.addAllFrom(validator.validate(alias));
			if (!names.add(alias.getName()))
				result.addError(String.format(WelnorenLocale.getWelnorenString("FusionDuplicateAlias.pattern"),
						alias.getName()));
		}
		return result;
	}

	private double[] getAttributeValues(Attribute attribute) {
		double[] attributeValues = new double[features.size()];
		for (int i = 0; i < attributeValues.length; i++) {
			Object value = features.get(i).getAttribute(attribute.getName());
			// A null or non-numeric attribute value becomes R's NA.
			attributeValues[i] = value instanceof Number ? ((Number) value).doubleValue() : REXPDouble.NA;
		}
		return attributeValues;
	}

	/**
	 * Writes X, Y, every attribute and the computed values (column "fusion", or a free variant) as a
	 * ';' separated CSV file, which opens as a data layer.
	 */
	public void save(File file) throws IOException {
		List<Attribute> attributes = featureSource.getDataAttributes();
		List<String> header = new ArrayList<String>(List.of("X", "Y"));
		for (Attribute attribute : attributes)
			header.add(attribute.getName());
		// The generator receives the attribute list so the value column's name is kept apart from
		// the attribute columns.
		header.add(new DuplicateNameGenerator("fusion", attributes).fn());
		CSVUtils csv = new CSVUtils();
		try (FileWriter fileWriter = new FileWriter(file, StandardCharsets.UTF_8)) {
			csv.getHeaderWriter(fileWriter).writeNext(header.toArray(new String[0]));
			csv.getHeaderWriter(fileWriter).flush();
			// Needs a successful compute, since values is read by row; each row holds the
			// feature's centroid, its attribute texts with null as empty, then its value.
			for (int i = 0; i < features.size(); i++) {
				Point point = getPoint(i);
				List<String> row = new ArrayList<String>(
						List.of(Double.toString(point.getX()), Double.toString(point.getY())));
				for (Attribute attribute : attributes) {
					Object value = features.get(i).getAttribute(attribute.getName());
					row.add(value == null ? "" : value.toString());
				}
				row.add(Double.toString(values[i]));
				csv.getDataWriter(fileWriter).writeNext(row.toArray(new String[0]));
			}
			csv.getDataWriter(fileWriter).flush();
		}
	}
}
