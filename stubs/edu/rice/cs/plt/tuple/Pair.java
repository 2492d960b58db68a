/*
 * Replacement for the Rice PLT utilities' Pair (served nowhere): an immutable pair with value
 * equality.
 */
package edu.rice.cs.plt.tuple;

import lombok.Value;
import lombok.experimental.Accessors;

@Value
@Accessors(fluent = true)
public class Pair<T1, T2> {

	T1 first;
	T2 second;

	public static <T1, T2> Pair<T1, T2> make(T1 first, T2 second) {
		return new Pair<>(first, second);
	}
}
