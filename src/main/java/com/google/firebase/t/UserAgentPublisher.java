package com.google.firebase.t;

/**
 * Publishes the user-agent string of the registered libraries.
 */
public interface UserAgentPublisher {

	String getUserAgent();
}
