package org.welnoren.swing.model2.process.interpolation;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistance;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKriging;

/**
 * The method choices over the R inverse distance and kriging; Compute writes them into R and
 * computes, an error going to the message.
 */
public abstract class InterpolationMethodPresentationModel implements InterpolationMethodAdapter {

	private final SelectionInList<Attribute> attributes;
	private final RInverseDistance inverseDistance;
	private final RKriging kriging;
	private final int maxNMax;
	private final ValueModel krigingModel = new ValueHolder(Boolean.FALSE), weightingPowerModel, nMaxModel,
			messageModel = new ValueHolder("");

	/**
	 * @param attribute the first choice, the first attribute when it is not one of them
	 */
	protected InterpolationMethodPresentationModel(List<Attribute> attributes, Attribute attribute,
			RInverseDistance inverseDistance, RKriging kriging, int maxNMax) {
		this.attributes = new SelectionInList<Attribute>(attributes);
		if (attributes.contains(attribute))
			this.attributes.setSelection(attribute);
		else
			this.attributes.setSelectionIndex(0);
		this.inverseDistance = inverseDistance;
		this.kriging = kriging;
		this.maxNMax = maxNMax;
		weightingPowerModel = new ValueHolder(inverseDistance.getWeightingPower());
		nMaxModel = new ValueHolder(kriging.getNMax());
	}

	@Override
	public SelectionInList<Attribute> getAttributes() {
		return attributes;
	}

	@Override
	public ValueModel getKrigingModel() {
		return krigingModel;
	}

	@Override
	public ValueModel getWeightingPowerModel() {
		return weightingPowerModel;
	}

	@Override
	public ValueModel getNMaxModel() {
		return nMaxModel;
	}

	@Override
	public int getMaxNMax() {
		return maxNMax;
	}

	@Override
	public ValueModel getMessageModel() {
		return messageModel;
	}

	protected RKriging getKriging() {
		return kriging;
	}

	@Override
	public Action getComputeAction() {
		return new AbstractAction(WelnorenLocale.getWelnorenString("Compute.text")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					messageModel.setValue(compute());
				} catch (RuntimeException exception) {
					messageModel.setValue(exception.getMessage());
				}
			}
		};
	}

	/**
	 * Writes the choices into the R method chosen.
	 * 
	 * @return the R inverse distance or kriging
	 */
	protected RModel commitMethod() {
		if (Boolean.TRUE.equals(krigingModel.getValue())) {
			kriging.setNMax(((Number) nMaxModel.getValue()).intValue());
			return kriging;
		}
		inverseDistance.setWeightingPower(((Number) weightingPowerModel.getValue()).doubleValue());
		return inverseDistance;
	}

	/**
	 * Computes with the choices of the chosen attribute.
	 * 
	 * @return the message telling the result
	 */
	protected abstract String compute();

	@Override
	public void release() {
		attributes.release();
	}
}
