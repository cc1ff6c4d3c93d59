package com.google.firebase.t;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * The second value of the f_2 pair is computed from the Context when the component is created, not
 * given as a constant.
 */
final class g_2 implements ComponentFactory {

	private final String a;
	private final h_2.a_2 b;

	private g_2(String name, h_2.a_2 extractor) {
		this.a = name;
		this.b = extractor;
	}

	public static ComponentFactory b(String name, h_2.a_2 extractor) {
		return new g_2(name, extractor);
	}

	@Override
	public Object create(ComponentContainer container) {
		Context context = (Context) container.get(Context.class);

		return f_2.a(a, b.a(context));
	}
}
