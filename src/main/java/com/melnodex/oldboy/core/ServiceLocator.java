/*
 * Static holder that lazily builds three shared services on first request and hands back the same
 * instance on every later call, so callers never construct them directly.
 */
package com.melnodex.oldboy.core;

import com.melnodex.oldboy.media.mvcache.MvCache;
import com.melnodex.oldboy.media.mvcache.MvCacheManager;
import com.melnodex.oldboy.media.mvcache.store.MvCacheStore;
import com.melnodex.oldboy.media.mvcache.store.MvCacheStoreImpl;
import com.melnodex.oldboy.ui.controller.MainPlayController;

public final class ServiceLocator {

	private ServiceLocator() {
	}

	private static MainPlayController controller;
	private static MvCache mvCache;
	private static MvCacheStore secondaryMvCache;

	public static MvCacheStore getSecondaryMvCache() {
		if (secondaryMvCache == null) {
			secondaryMvCache = new MvCacheStoreImpl();
		}
		return secondaryMvCache;
	}

	public static MvCache getMvCache() {
		if (mvCache == null) {
			mvCache = new MvCacheManager();
		}
		return mvCache;
	}

	public static MainPlayController getController() {
		// If getInstance returns null, the next call asks again, since the check is on the cached
		// field.
		if (controller == null) {
			controller = MainPlayController.getInstance();
		}
		return controller;
	}
}
