/*
 * Derives a read-only boolean from a selection value model: it is true only when exactly one layer
 * is selected and that layer is a featurable layer with point geometry, the opportunity-process
 * attribute and a geodetic coordinate system. The selected layer is checked through a visitor
 * whose callback writes its verdict into an instance field, and the check then returns that field.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import org.welnoren.model.AbstractLayer;
import org.welnoren.model.Featurable;
import org.welnoren.model.ModelVisitorAdapter;
import org.welnoren.model.SelectionUtils;
import org.welnoren.model2.coordinate_system.CoordinateSystem;
import org.welnoren.model2.coordinate_system.geodetic.GeodeticSystemBoolean;
import org.welnoren.model2.layer.Layer;
import org.welnoren.model2.process.opportunity.OpportunityProcess;
import org.locationtech.jts.geom.Point;

public class LayerIsOpportunable extends AbstractConverter {

    // Result of the last visit, set by the inner visitor
    private boolean isOpportunable = false;

    /**
     * Constructor for the AbstractConverter.
     *
     * @param subject the subject beeing converted.
     */
    public LayerIsOpportunable(ValueModel subject) {
        super(subject);
    }

    public Object convertFromSubject(Object subjectValue) {
        // The && short-circuits, so getSelectedLayer is only called once the selection is known to
        // hold exactly one item.
        return SelectionUtils.isSingleSelection(subjectValue) && isOpportunable(SelectionUtils.getSelectedLayer(subjectValue));
    }

    private boolean isOpportunable(Layer layer) {
        // Reset first so that a layer whose visit never reaches visit(AbstractLayer) yields false
        // rather than the previous layer's result.
        isOpportunable = false;

        layer.accept(new ModelVisitorAdapter() {

            private boolean acceptFeaturableLayer(Featurable featurable) {
                // All three tests must hold, and the coordinate system is only examined once the
                // layer has point geometry and the attribute.
                return featurable.hasGeometry(Point.class) && featurable.hasAttribute(OpportunityProcess.OPPORTUNITY_PROCESS_BINDING)
                        && isGeodeticCoordinateSystem(featurable.getFeatureSource().getCoordinateSystem());
            }

            private boolean isGeodeticCoordinateSystem(CoordinateSystem coordinateSystem) {
                GeodeticSystemBoolean geodeticSystemBoolean = new GeodeticSystemBoolean();
                // GeodeticSystemBoolean is itself a visitor: the coordinate system dispatches to
                // it, and it records whether it saw a geodetic system.
                coordinateSystem.accept(geodeticSystemBoolean);
                return geodeticSystemBoolean.isGeodeticSystem();
            }

            @Override
            public void visit(AbstractLayer layer) {
                // The instanceof test guards the cast, so any layer that is not Featurable sets
                // false.
                isOpportunable = layer instanceof Featurable && acceptFeaturableLayer((Featurable) layer);
            }
        });

        return isOpportunable;
    }

    /**
     * Writes are dropped, so the value only flows from the subject to the view.
     */
    @Override
    public void setValue(Object newValue) {
    }
}
