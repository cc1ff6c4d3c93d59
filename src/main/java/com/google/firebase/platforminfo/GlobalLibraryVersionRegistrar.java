package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of the library versions known outside the component graph;
 * DefaultUserAgentPublisher reads it on each getUserAgent() call.
 */
public class GlobalLibraryVersionRegistrar {

	private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

	private final Set<LibraryVersion> infos = new HashSet<>();

	public static GlobalLibraryVersionRegistrar getInstance() {
		return INSTANCE;
	}

	public Set<LibraryVersion> getRegisteredVersions() {
		synchronized (infos) {
			return Collections.unmodifiableSet(new HashSet<>(infos));
		}
	}
}
