package com.google.firebase.t;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i_2 {

	private final String a;
	private final d_2 b;

	c_2(Set<f_2> entries, d_2 versionSource) {
		// The fixed entries are joined once here; only the entries from d_2 are read again on each
		// a() call.
		this.a = d(entries);
		this.b = versionSource;
	}

	public static Component<i_2> b() {
		return Component.builder(i_2.class)
				.add(Dependency.setOf(f_2.class))
				.factory(b_2.b())
				.build();
	}

	// Joins every entry as "b()/c()", separated by single spaces.
	private static String d(Set<f_2> entries) {
		StringBuilder builder = new StringBuilder();

		Iterator<f_2> iterator = entries.iterator();
		while (iterator.hasNext()) {
			f_2 entry = iterator.next();
			builder.append(entry.b());
			builder.append('/');
			builder.append(entry.c());
			// A space goes only between entries, so there is no leading or trailing space. An
			// empty set gives "". For example, ("x","1") and ("y","2") give "x/1 y/2", in set
			// iteration order.
			if (iterator.hasNext()) {
				builder.append(' ');
			}
		}
		return builder.toString();
	}

	@Override
	public String a() {
		Set<f_2> extraEntries = b.b();

		// Skipping the join when empty avoids a trailing space after the fixed part.
		if (extraEntries.isEmpty()) {
			return this.a;
		} else {
			return this.a + ' ' + d(b.b());
		}
	}
}
