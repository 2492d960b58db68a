/*
 * Replacement for the Rice PLT utilities' IterUtil (served nowhere): the two helpers the program
 * calls.
 */
package edu.rice.cs.plt.iter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import edu.rice.cs.plt.tuple.Pair;

public class IterUtil {

	/** The elements in reverse order, copied when called. */
	public static <T> Iterable<T> reverse(Iterable<? extends T> iterable) {
		List<T> list = new ArrayList<>();
		iterable.forEach(element -> list.add(0, element));
		return list;
	}

	/** Pairs the elements by position, as long as the shorter iterable lasts. */
	public static <T1, T2> Iterable<Pair<T1, T2>> zip(Iterable<? extends T1> iterable1, Iterable<? extends T2> iterable2) {
		List<Pair<T1, T2>> list = new ArrayList<>();
		Iterator<? extends T1> iterator1 = iterable1.iterator();
		Iterator<? extends T2> iterator2 = iterable2.iterator();
		while (iterator1.hasNext() && iterator2.hasNext())
			list.add(new Pair<>(iterator1.next(), iterator2.next()));
		return list;
	}
}
