package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.Featurable;
import org.welnoren.model.ModelVisitorAdapter;
import org.welnoren.model.SelectionUtils;
import org.locationtech.jts.geom.Point;

/**
 * Yields true only when one layer is selected, it is Featurable, and it has both an attribute of
 * the configured binding type and point geometry.
 */
public class LayerIsVariogramable extends AbstractConverter {

    private final Class<?> binding;

    // Result of the last visit, set by the inner visitor
    private boolean isVariogramable = false;

    /**
     * Constructor for the AbstractConverter.
     *
     * @param subject the subject beeing converted.
     * @param binding the attribute type the layer must have.
     */
    public LayerIsVariogramable(ValueModel subject, Class<?> binding) {
        super(subject);
        this.binding = binding;
    }

    private Class<?> getBinding() {
        return binding;
    }

    @Override
    public void setValue(Object newValue) {
    }

    public Object convertFromSubject(Object subjectValue) {
        return SelectionUtils.isSingleSelection(subjectValue) && isVariogramable(SelectionUtils.getSelectedLayer(subjectValue));
    }

    private boolean isVariogramable(Visitable visitable) {
        // Reset first, because layers that are not Featurable never reach visit(Featurable) and
        // would otherwise keep the last result.
        isVariogramable = false;
        visitable.accept(new ModelVisitorAdapter() {
            @Override
            public void visit(Featurable layer) {
                // hasGeometry is checked only when the attribute test passes.
                isVariogramable = layer.hasAttribute(getBinding())
                        && layer.hasGeometry(Point.class);
            }
        });
        return isVariogramable;
    }
}
