/*
 * Wraps one token string as a value: equality, hash code and text form all depend on the token
 * alone, with two null tokens counting as equal.
 */
package com.google.firebase.internal;

import com.google.android.gms.common.internal.Objects;

public class InternalTokenResult {

	private String token;

	public InternalTokenResult(String tokenString) {
		this.token = tokenString;
	}

	public String getToken() {
		return token;
	}

	@Override
	public boolean equals(Object o) {

		// A null argument fails instanceof, so it is never equal.
		if (!(o instanceof InternalTokenResult)) return false;

		InternalTokenResult other;
		other = (InternalTokenResult) o;
		return Objects.equal(token, other.token);

	}

	@Override
	public int hashCode() {
		return Objects.hashCode(token);
	}

	@Override
	public String toString() {
		return Objects.toStringHelper(this)
				.add("token", token)
				.toString();
	}
}
