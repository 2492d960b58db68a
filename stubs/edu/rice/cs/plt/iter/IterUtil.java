/*
 * Replacement for the Rice PLT utilities' IterUtil (served nowhere): the two helpers the program
 * calls.
 */
package edu.rice.cs.plt.iter;

import com.google.common.collect.Lists;
import com.google.common.collect.Streams;

import edu.rice.cs.plt.tuple.Pair;

public class IterUtil {

	/** The elements in reverse order, copied when called. */
	public static <T> Iterable<T> reverse(Iterable<? extends T> iterable) {
		return Lists.reverse(Lists.newArrayList(iterable));
	}

	/** Pairs the elements by position, as long as the shorter iterable lasts. */
	public static <T1, T2> Iterable<Pair<T1, T2>> zip(Iterable<? extends T1> iterable1, Iterable<? extends T2> iterable2) {
		return Streams.zip(Streams.stream(iterable1), Streams.stream(iterable2), Pair<T1, T2>::new).toList();
	}
}
