package org.welnoren.model2.layer.feature.csv;

import org.welnoren.model2.layer.feature.FeatureLayer;

/**
 * The feature layer of a CSV file of points; its style is a bound property.
 */
public interface CsvLayer extends FeatureLayer {
}
