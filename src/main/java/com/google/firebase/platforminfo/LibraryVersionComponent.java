package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

	/**
	 * The library name and version are known up front.
	 */
	public static Component<?> create(String library, String version) {
		return Component.intoSet(LibraryVersion.create(library, version), LibraryVersion.class);
	}

	/**
	 * Context is declared as a dependency so LibraryVersionComponentFactory can look it up and pass
	 * it to the extractor.
	 */
	public static Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
		return Component.intoSetBuilder(LibraryVersion.class)
				.add(Dependency.required(Context.class))
				.factory(LibraryVersionComponentFactory.of(name, extractor))
				.build();
	}

	public interface VersionExtractor<T> {

		String extract(T input);
	}
}
