package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class UserAgentPublisherFactory implements ComponentFactory {

	/**
	 * Stateless singleton, so getInstance() always hands out this same factory.
	 */
	private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

	private UserAgentPublisherFactory(){}

	public static ComponentFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public Object create(ComponentContainer container) {
		// Each DefaultUserAgentPublisher gets the LibraryVersion entries and the
		// GlobalLibraryVersionRegistrar source.
		return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
	}
}
