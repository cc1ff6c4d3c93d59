package com.google.firebase.t;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of the library versions known outside the component graph; c_2 reads it on
 * each a() call.
 */
public class d_2 {

	private static final d_2 a = new d_2();

	private final Set<f_2> b = new HashSet<>();

	public static d_2 a() {
		return a;
	}

	public Set<f_2> b() {
		synchronized (b) {
			return Collections.unmodifiableSet(new HashSet<>(b));
		}
	}
}
