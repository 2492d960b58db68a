/*
 * Visitor that computes a bounding box for a feature source and keeps the latest result in a
 * field, which getBoundingBox returns. GeoTools sources and R spatial points data frames produce a
 * box. The two R polygon types throw UnsupportedOperationException and leave the previous box in
 * place. Callers must visit before reading the result. The component has no scope annotation, so
 * Spring shares one instance, and concurrent visits overwrite the same field.
 */
package org.welnoren.main.model2.feature.source;

import lombok.SneakyThrows;

import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.geotools.model2.geometry.bbox.GTBoundingBox;
import org.welnoren.geotools.model2.source.visitor.GTSourceAdapter;
import org.welnoren.model2.feature.source.algorithm.geometry.bbox.BoundingBoxVisitor;
import org.welnoren.model2.geometry.bbox.BoundingBox;
import org.welnoren.r.model2.feature.source.RFeatureSourceVisitor;
import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;
import org.welnoren.r.model2.feature.source.sp.spatial_polygons.SpatialPolygons;
import org.welnoren.r.model2.feature.source.sp.spatial_polygons_data_frame.SpatialPolygonsDataFrame;
import org.welnoren.r.model2.geometry.bbox.RBoundingBox;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Bounding box visitor of features
 *
 */
@Component("boundingBoxVisitor")
@Lazy
public class MainBoundingBoxFeatureSourceVisitor extends GTSourceAdapter
        implements BoundingBoxVisitor, RFeatureSourceVisitor {

    /**
     * Null until a supported visit finishes.
     */
    private BoundingBox boundingBox;

    @Override
    @SneakyThrows
    public void visit(GTFeatureSource featureSource) {
        boundingBox = new GTBoundingBox(featureSource.getSimpleFeatureSource());
    }

    @Override
    public void visit(SpatialPointsDataFrame rFeatureSource) {
        boundingBox = new RBoundingBox(rFeatureSource);
    }

    @Override
    public void visit(SpatialPolygons rFeatureSource) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visit(SpatialPolygonsDataFrame rFeatureSource) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
