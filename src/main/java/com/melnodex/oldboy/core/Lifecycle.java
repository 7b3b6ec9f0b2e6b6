/*
 * Declares a two-step contract: init to set up, release to tear down.
 */
package com.melnodex.oldboy.core;

/**
 * 初始化
 * 
 */
public interface Lifecycle {

	public void init();

	public void release();
}
