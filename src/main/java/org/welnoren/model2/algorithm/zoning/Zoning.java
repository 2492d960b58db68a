/*
 * Groups point features into zones: points sharing a coordinate start as one site, sites are
 * linked by Delaunay edges, and the edge pair of closest means is merged until zoneCount zones
 * remain. Membership lives in zone[], indexed by site; sizes and sums stay on root sites.
 */
package org.welnoren.model2.algorithm.zoning;

import java.util.*;
import java.util.stream.IntStream;

import org.locationtech.jts.geom.*;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.geotools.model2.feature.source.GTFeatureSourceUtils;
import org.welnoren.model2.feature.source.FeatureSource;

/** From a zone per location, merges the Delaunay neighbours of closest means until zoneCount remain. */
public class Zoning {

	/** Per zone its number of points and mean. */
	public record Result(int[] sizes, double[] means) {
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
		int n = features.size(), zone[] = new int[n], size[] = new int[n];
		double[] sum = new double[n];
		for (SimpleFeature feature : features) {
			// A new coordinate takes the current map size as its index, so indices run 0, 1, 2 in
			// first-seen order; a repeated coordinate reuses its index and adds to its size and
			// sum.
			int s = sites.computeIfAbsent(((Geometry) feature.getDefaultGeometry()).getCoordinate(),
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
				// Gap between zone means: means 4 and 7 give 3; edges inside one zone are skipped.
				double gap = Math.abs(sum[c] / size[c] - sum[d] / size[d]);
				if (c != d && gap < min) {
					min = gap;
					a = c;
					b = d;
				}
			}
			// Stops when no edge joins two different zones, so fewer merges than asked can happen.
			if (a < 0)
				break;
			size[a] += size[b];
			sum[a] += sum[b];
			// Relabels every site of zone b as a; b stops being a root, so its leftover size and
			// sum are never read.
			for (int s = 0; s < k; s++)
				if (zone[s] == b)
					zone[s] = a;
		}
		// Roots are the sites labelled with their own index, one per remaining zone, in site
		// order.
		int[] roots = IntStream.range(0, k).filter(s -> zone[s] == s).toArray();
		return new Result(Arrays.stream(roots).map(s -> size[s]).toArray(),
				Arrays.stream(roots).mapToDouble(s -> sum[s] / size[s]).toArray());
	}
}
