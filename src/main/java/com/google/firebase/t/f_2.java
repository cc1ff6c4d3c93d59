package com.google.firebase.t;

/**
 * One library's name and version, an entry of the user-agent string that c_2 joins.
 */
public final class f_2 {

	private final String a;
	private final String b;

	private f_2(String name, String version) {
		this.a = name;
		this.b = version;
	}

	public static f_2 a(String name, String version) {
		return new f_2(name, version);
	}

	public String b() {
		return a;
	}

	public String c() {
		return b;
	}
}
