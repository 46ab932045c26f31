/*
 * Insertion-ordered, duplicate-free subscriber set whose add and remove lock the set itself.
 */
package eventservice.impl;

import eventservice.EventSubscriber;

import java.util.LinkedHashSet;
import java.util.Set;

public class EventSubscriberSet {

	private final Set<EventSubscriber<?>> eventSubscribers = new LinkedHashSet<EventSubscriber<?>>();


	public void add(EventSubscriber<?> subscriber) {
		synchronized (eventSubscribers) {
			eventSubscribers.add(subscriber);
		}
	}

	public void remove(EventSubscriber<?> subscriber) {
		synchronized (eventSubscribers) {
			eventSubscribers.remove(subscriber);
		}
	}

	/**
	 * Returns the live set, so iterating callers must hold its monitor, as publish does.
	 */
	public Set<EventSubscriber<?>> getEventSubscribers() {
		return eventSubscribers;
	}
}
