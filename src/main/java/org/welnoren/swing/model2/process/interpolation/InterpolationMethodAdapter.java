package org.welnoren.swing.model2.process.interpolation;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import javax.swing.Action;

import org.welnoren.model2.attribute.Attribute;

/**
 * The choices of an interpolation of an attribute in R: inverse distance of a weighting power or
 * kriging with a number of neighbours; a Compute action and its message.
 */
public interface InterpolationMethodAdapter {

	SelectionInList<Attribute> getAttributes();

	/**
	 * Boolean: kriging rather than inverse distance.
	 */
	ValueModel getKrigingModel();

	/**
	 * Double: the weighting power of the inverse distance.
	 */
	ValueModel getWeightingPowerModel();

	/**
	 * Integer: the number of neighbours of the kriging, from 1 to {@link #getMaxNMax()}.
	 */
	ValueModel getNMaxModel();

	int getMaxNMax();

	Action getComputeAction();

	ValueModel getMessageModel();

	void release();
}
