/*
 * Publishes the user-agent string of the registered libraries through the component container;
 * component() asks the container for the whole LibraryVersion set and lets the shared factory
 * build the publisher from it and the process-wide registrar.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {

	private final String javaSDKVersionUserAgent;
	private final GlobalLibraryVersionRegistrar gamesSDKRegistrar;

	DefaultUserAgentPublisher(Set<LibraryVersion> entries, GlobalLibraryVersionRegistrar versionSource) {
		// The fixed entries are joined once here; only the entries from GlobalLibraryVersionRegistrar
		// are read again on each getUserAgent() call.
		this.javaSDKVersionUserAgent = toUserAgent(entries);
		this.gamesSDKRegistrar = versionSource;
	}

	public static Component<UserAgentPublisher> component() {
		return Component.builder(UserAgentPublisher.class)
				.add(Dependency.setOf(LibraryVersion.class))
				.factory(UserAgentPublisherFactory.getInstance())
				.build();
	}

	// Joins every entry as "getLibraryName()/getVersion()", separated by single spaces.
	private static String toUserAgent(Set<LibraryVersion> entries) {
		StringBuilder builder = new StringBuilder();

		Iterator<LibraryVersion> iterator = entries.iterator();
		while (iterator.hasNext()) {
			LibraryVersion entry = iterator.next();
			builder.append(entry.getLibraryName());
			builder.append('/');
			builder.append(entry.getVersion());
			// Checked after appending, so no space follows the last entry; an empty set yields an
			// empty string.
			if (iterator.hasNext()) {
				builder.append(' ');
			}
		}
		return builder.toString();
	}

	@Override
	public String getUserAgent() {
		Set<LibraryVersion> extraEntries = gamesSDKRegistrar.getRegisteredVersions();

		// With no registrar entries the cached string is returned unchanged; a cached "a/1" with a
		// registrar entry b/2 gives "a/1 b/2".
		if (extraEntries.isEmpty()) {
			return this.javaSDKVersionUserAgent;
		} else {
			// Each registrar read returns its own copy of the entries current at that moment.
			return this.javaSDKVersionUserAgent + ' ' + toUserAgent(gamesSDKRegistrar.getRegisteredVersions());
		}
	}
}
