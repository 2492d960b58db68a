/*
 * Writes a layer's GeoTools style to a file as an SLD XML document. The constructor captures the
 * Style object once, and every export writes that same object. exportTo opens a writer on the
 * target file and builds a new indented SLDTransformer. It also builds a descriptor that wraps the
 * style in a single user layer, then transforms that descriptor into the writer.
 */
package org.welnoren.main.factory.model.style.export;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.transform.TransformerException;

import org.welnoren.geotools.model.Stylable;
import org.welnoren.model.StylableLayer;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.styling.FeatureTypeConstraint;
import org.geotools.styling.Style;
import org.geotools.styling.StyleFactory;
import org.geotools.styling.StyledLayerDescriptor;
import org.geotools.styling.UserLayer;
import org.geotools.xml.styling.SLDTransformer;
import org.util.io.FileExporter;

public class SLDExporter implements FileExporter {
    private final Style style;

    /**
     * Throws ClassCastException if the layer's style object is not a Stylable.
     */
    public SLDExporter(StylableLayer stylableLayer) {
        style = ((Stylable) stylableLayer.getStyle()).getStyle();
    }

    private void export(FileWriter writer, SLDTransformer styleTransform, StyledLayerDescriptor sld)
            throws TransformerException, IOException {
        styleTransform.transform(sld, writer);
        writer.close();
    }

    @Override
    public void exportTo(File file) throws Exception {
        // The file is opened before the transformer and descriptor are built, so an existing file
        // is truncated even when a later step throws. try-with-resources closes the writer on
        // every path, and any exception goes to the caller.
        try (FileWriter writer = getWriter(file)) {
            export(writer, getSLDTransformer(), getStyledLayerDescriptor());
        }
    }

    private SLDTransformer getSLDTransformer() {
        SLDTransformer styleTransform = new SLDTransformer();
        // Indents nested XML elements by two spaces per level.
        styleTransform.setIndentation(2);
        return styleTransform;
    }

    private Style getStyle() {
        return style;
    }

    private StyledLayerDescriptor getStyledLayerDescriptor() {
        // Null hints ask GeoTools for its default style factory.
        StyleFactory styleFactory = CommonFactoryFinder.getStyleFactory(null);
        StyledLayerDescriptor sld = styleFactory.createStyledLayerDescriptor();
        UserLayer userLayer = styleFactory.createUserLayer();
        userLayer.setLayerFeatureConstraints(new FeatureTypeConstraint[] { null });
        sld.addStyledLayer(userLayer);
        userLayer.addUserStyle(getStyle());
        return sld;
    }

    private FileWriter getWriter(File f) throws IOException {
        return new FileWriter(f);
    }
}
