package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * The second value of the LibraryVersion pair is computed from the Context when the component is
 * created, not given as a constant.
 */
final class LibraryVersionComponentFactory implements ComponentFactory {

	private final String sdkName;
	private final LibraryVersionComponent.VersionExtractor extractor;

	private LibraryVersionComponentFactory(String name, LibraryVersionComponent.VersionExtractor extractor) {
		this.sdkName = name;
		this.extractor = extractor;
	}

	public static ComponentFactory of(String name, LibraryVersionComponent.VersionExtractor extractor) {
		return new LibraryVersionComponentFactory(name, extractor);
	}

	@Override
	public Object create(ComponentContainer container) {
		Context context = container.get(Context.class);

		return LibraryVersion.create(sdkName, extractor.extract(context));
	}
}
