package com.google.firebase.t;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h_2 {

	/**
	 * The library name and version are known up front.
	 */
	public static Component<?> a(String library, String version) {
		return Component.intoSet(f_2.a(library, version), f_2.class);
	}

	/**
	 * Context is declared as a dependency so g_2 can look it up and pass it to the extractor.
	 */
	public static Component<?> b(String name, a_2<Context> extractor) {
		return Component.intoSetBuilder(f_2.class)
				.add(Dependency.required(Context.class))
				.factory(g_2.b(name, extractor))
				.build();
	}

	public interface a_2<T> {

		String a(T input);
	}
}
