/*
 * Visitor that builds a convex hull feature source from a given source and stores it for
 * getConvexHullFeatureSource. A generic FeatureSource is first converted by GTFeatureSourceUtils
 * and then handed to visit(GTFeatureSource), which wraps its simple feature source in
 * GTConvexHullFeatureSource. R spatial points data frames get their hull from RWelnoRenSpUtils.
 * The two R polygon types throw UnsupportedOperationException. The result sits in an instance
 * field between visit and read, so a caller must visit first, and concurrent visits on the shared
 * bean overwrite each other.
 */
package org.welnoren.main.model2.feature.source;

import org.welnoren.geotools.model2.contour.convex_hull.GTConvexHullFeatureSource;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.geotools.model2.feature.source.GTFeatureSourceUtils;
import org.welnoren.geotools.model2.source.visitor.GTSourceAdapter;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.FeatureSourceConvexHullVisitor;
import org.welnoren.r.model2.feature.source.RFeatureSourceVisitor;
import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;
import org.welnoren.r.model2.feature.source.sp.spatial_polygons.SpatialPolygons;
import org.welnoren.r.model2.feature.source.sp.spatial_polygons_data_frame.SpatialPolygonsDataFrame;
import org.welnoren.r2.packages.sp.RWelnoRenSpUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * The algorithm class for creating convex hull of
 * {@link org.welnoren.model2.feature.source.FeatureSource}
 *
 */
@Component("featureSourceConvexHullVisitor")
@Lazy
public class MainFeatureSourceConvexHullVisitor extends GTSourceAdapter
        implements FeatureSourceConvexHullVisitor, RFeatureSourceVisitor {

    /**
     * Null until a supported visit completes. A visit that throws keeps the hull from the previous
     * call.
     */
    private FeatureSource convexHullFeatureSource;

    @Override
    public void visit(FeatureSource featureSource) {
        visit(GTFeatureSourceUtils.getGtFeatureSource(featureSource));
    }

    @Override
    public void visit(GTFeatureSource featureSource) {
        convexHullFeatureSource = new GTConvexHullFeatureSource(featureSource.getSimpleFeatureSource());
    }

    @Override
    public void visit(SpatialPointsDataFrame rFeatureSource) {
        convexHullFeatureSource = RWelnoRenSpUtils.getSpatialPolygonsConvexHull(rFeatureSource);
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
    public FeatureSource getConvexHullFeatureSource() {
        return convexHullFeatureSource;
    }


}
