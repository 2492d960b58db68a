package org.util.iterator;

import edu.rice.cs.plt.iter.IterUtil;
import edu.rice.cs.plt.tuple.Pair;

public final class PairIterable {

	private PairIterable() {
	}

	/** Pairs the elements by position, as long as the shorter iterable lasts. */
	public static <A, B> Iterable<Pair<A, B>> makePairIterable(Iterable<A> first, Iterable<B> second) {
		return IterUtil.zip(first, second);
	}
}
