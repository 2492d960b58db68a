package org.welnoren.model2.algorithm.zoning;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.geotools.model2.feature.source.GTFeatureSourceUtils;
import org.welnoren.model2.feature.source.FeatureSource;

/**
 * Each location starts as its own zone; the two Delaunay-neighbouring zones whose attribute means
 * are closest merge until the asked number of zones remains.
 */
public class Zoning {

	/** The zone (from 0) of each feature, and per zone its number of points and mean. */
	public record Result(int[] zones, int[] sizes, double[] means) {
	}

	private final FeatureSource zonableSource;

	public Zoning(FeatureSource zonableSource) {
		this.zonableSource = zonableSource;
	}

	public FeatureSource getZonableSource() {
		return zonableSource;
	}

	public Result compute(String attribute, int zoneCount) {
		List<SimpleFeature> features = GTFeatureSourceUtils.getGtFeatureSource(zonableSource).getFeatures();
		Map<Coordinate, Integer> sites = new LinkedHashMap<>();
		int[] site = new int[features.size()];
		for (int i = 0; i < site.length; i++)
			site[i] = sites.computeIfAbsent(((Geometry) features.get(i).getDefaultGeometry()).getCoordinate(),
					coordinate -> sites.size());
		int[] parent = new int[sites.size()], size = new int[parent.length];
		double[] sum = new double[parent.length];
		for (int i = 0; i < site.length; i++) {
			parent[site[i]] = site[i];
			size[site[i]]++;
			sum[site[i]] += ((Number) features.get(i).getAttribute(attribute)).doubleValue();
		}
		DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
		builder.setSites(sites.keySet());
		Geometry edges = builder.getEdges(new GeometryFactory());
		List<int[]> pairs = new ArrayList<>();
		for (int e = 0; e < edges.getNumGeometries(); e++) {
			Coordinate[] ends = edges.getGeometryN(e).getCoordinates();
			pairs.add(new int[] { sites.get(ends[0]), sites.get(ends[1]) });
		}
		for (int zones = parent.length; zones > zoneCount; zones--) {
			int[] closest = null;
			double min = Double.POSITIVE_INFINITY;
			for (int[] pair : pairs) {
				int a = root(parent, pair[0]), b = root(parent, pair[1]);
				double difference = Math.abs(sum[a] / size[a] - sum[b] / size[b]);
				if (a != b && difference < min) {
					min = difference;
					closest = new int[] { a, b };
				}
			}
			if (closest == null)
				break;
			parent[closest[1]] = closest[0];
			size[closest[0]] += size[closest[1]];
			sum[closest[0]] += sum[closest[1]];
		}
		Map<Integer, Integer> numbers = new LinkedHashMap<>();
		int[] zones = new int[site.length];
		for (int i = 0; i < site.length; i++)
			zones[i] = numbers.computeIfAbsent(root(parent, site[i]), root -> numbers.size());
		int[] sizes = new int[numbers.size()];
		double[] means = new double[sizes.length];
		numbers.forEach((root, zone) -> {
			sizes[zone] = size[root];
			means[zone] = sum[root] / size[root];
		});
		return new Result(zones, sizes, means);
	}

	private static int root(int[] parent, int i) {
		while (parent[i] != i)
			i = parent[i] = parent[parent[i]];
		return i;
	}
}
