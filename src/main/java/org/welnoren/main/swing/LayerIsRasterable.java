/*
 * Turns a selection value model into a boolean that is true only when exactly one layer is
 * selected and the visitor dispatches that layer as a RasterableLayer. The anonymous visitor
 * reports through the rasterable field, which is reset before each visit.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.RasterableLayer;
import org.welnoren.model.SelectionUtils;

public class LayerIsRasterable extends AbstractConverter {

    private boolean rasterable = false;

    public LayerIsRasterable(ValueModel subject) {
        super(subject);
    }

    private boolean isRasterable() {
        return rasterable;
    }

    private void setRasterable(boolean rasterable) {
        this.rasterable = rasterable;
    }

    /**
     * Writes are ignored, so the value only follows the selection.
     */
    @Override
    public void setValue(Object newValue) {
    }

    @Override
    public Object convertFromSubject(Object subjectValue) {
        return SelectionUtils.isSingleSelection(subjectValue) && isRasterable(SelectionUtils.getSelectedLayer(subjectValue));
    }

    private boolean isRasterable(Visitable visitable) {
        // Cleared before each visit so that any layer that never calls visit(RasterableLayer)
        // reports false.
        setRasterable(false);
        visitable.accept(new LayerVisitorAdapter() {
            public void visit(RasterableLayer rasterableLayer) {
                setRasterable(true);
            }
        });
        return isRasterable();
    }
}
