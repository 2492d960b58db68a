package org.welnoren.model2.algorithm.zoning;

import java.util.*;

import org.locationtech.jts.geom.*;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.geotools.model2.feature.source.GTFeatureSourceUtils;
import org.welnoren.model2.feature.source.FeatureSource;

/** From a zone per location, merges the Delaunay neighbours of closest means until zoneCount remain. */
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
		int n = features.size(), site[] = new int[n], zone[] = new int[n], size[] = new int[n];
		double[] sum = new double[n];
		for (int i = 0; i < n; i++) {
			SimpleFeature feature = features.get(i);
			int s = site[i] = sites.computeIfAbsent(((Geometry) feature.getDefaultGeometry()).getCoordinate(),
					c -> sites.size());
			zone[s] = s;
			size[s]++;
			sum[s] += ((Number) feature.getAttribute(attribute)).doubleValue();
		}
		int k = sites.size();
		DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
		builder.setSites(sites.keySet());
		Geometry edges = builder.getEdges(new GeometryFactory());
		int[][] pairs = new int[edges.getNumGeometries()][];
		for (int e = 0; e < pairs.length; e++) {
			Coordinate[] ends = edges.getGeometryN(e).getCoordinates();
			pairs[e] = new int[] { sites.get(ends[0]), sites.get(ends[1]) };
		}
		for (int count = k; count > zoneCount; count--) {
			int a = -1, b = -1;
			double min = Double.POSITIVE_INFINITY;
			for (int[] pair : pairs) {
				int c = zone[pair[0]], d = zone[pair[1]];
				double gap = Math.abs(sum[c] / size[c] - sum[d] / size[d]);
				if (c != d && gap < min) {
					min = gap;
					a = c;
					b = d;
				}
			}
			if (a < 0)
				break;
			size[a] += size[b];
			sum[a] += sum[b];
			for (int s = 0; s < k; s++)
				if (zone[s] == b)
					zone[s] = a;
		}
		int zones = 0, number[] = new int[k];
		for (int s = 0; s < k; s++)
			if (zone[s] == s)
				number[s] = zones++;
		Result result = new Result(site, new int[zones], new double[zones]);
		for (int i = 0; i < n; i++) {
			int r = zone[site[i]];
			site[i] = number[r];
			result.sizes[site[i]]++;
			result.means[site[i]] = sum[r] / size[r];
		}
		return result;
	}
}
