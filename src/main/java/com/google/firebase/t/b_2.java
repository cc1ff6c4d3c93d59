package com.google.firebase.t;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class b_2 implements ComponentFactory {

	/**
	 * Stateless singleton, so b() always hands out this same factory.
	 */
	private static final b_2 a = new b_2();

	private b_2(){}

	public static ComponentFactory b() {
		return a;
	}

	@Override
	public Object create(ComponentContainer container) {
		// Each c_2 gets the f_2 entries and the d_2 source.
		return new c_2(container.setOf(f_2.class), d_2.a());
	}
}
