package com.google.firebase.s;

import com.google.android.gms.common.internal.Objects;

/**
 * Equality and hash use only the token string; two instances with null tokens are equal.
 */
public class b_2 {

	private String a;

	public b_2(String tokenString) {
		this.a = tokenString;
	}

	public String a() {
		return a;
	}

	@Override
	public boolean equals(Object o) {

		if (!(o instanceof b_2)) return false;

		b_2 other;
		other = (b_2) o;
		return Objects.equal(a, other.a);

	}

	@Override
	public int hashCode() {
		return Objects.hashCode(a);
	}

	@Override
	public String toString() {
		return Objects.toStringHelper(this)
				.add("token", a)
				.toString();
	}
}
