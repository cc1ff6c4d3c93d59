package com.google.firebase.platforminfo;

/**
 * One library's name and version, an entry of the user-agent string that
 * DefaultUserAgentPublisher joins.
 */
public final class LibraryVersion {

	private final String libraryName;
	private final String version;

	private LibraryVersion(String name, String version) {
		this.libraryName = name;
		this.version = version;
	}

	public static LibraryVersion create(String name, String version) {
		return new LibraryVersion(name, version);
	}

	public String getLibraryName() {
		return libraryName;
	}

	public String getVersion() {
		return version;
	}
}
