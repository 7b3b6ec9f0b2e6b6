package com.melnodex.oldboy.event;

import org.greenrobot.eventbus.c_2;

/**
 * Static wrappers that forward each call to the object returned by c_2.c().
 */
public class EventBusHelper {

	public static void register(Object subscriber) {
		c_2.c().a(subscriber);
	}

	/**
	 * Calls e only when b reports the subscriber absent, so a repeat call never reaches e.
	 */
	public static void registerIfAbsent(Object subscriber) {
		if (!c_2.c().b(subscriber)) {
			c_2.c().e(subscriber);
		}
	}

	public static void unregister(Object subscriber) {
		c_2.c().g(subscriber);
	}

	public static void post(Object event) {
		c_2.c().c(event);
	}

	public static void postSticky(Object event) {
		c_2.c().d(event);
	}

	public static void removeAllStickyEvents() {
		c_2.c().f();
	}

	public static <T> void removeStickyEvent(Class<T> eventType) {
		Object event = c_2.c().a(eventType);
		// A null lookup result means nothing is removed.
		if (event != null) {
			c_2.c().f(event);
		}
	}
}
