/*
 * Shares one Guava EventBus across the program. Listeners registered here receive each posted
 * event whose type matches one of their @Subscribe methods, on the thread that posts it.
 */
package com.careri.as.icd.event;

import com.google.common.eventbus.EventBus;

public class EventBusHolder {
	private static final EventBusHolder INSTANCE = new EventBusHolder();
	private final EventBus eventBus = new EventBus();

	public static EventBusHolder getInstance() {
		return INSTANCE;
	}

	public void register(Object listener) {
		eventBus.register(listener);
	}

	public void post(Object event) {
		eventBus.post(event);
	}
}
