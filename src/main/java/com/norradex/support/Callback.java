package com.norradex.support;

/**
 * A single no-argument callback, run through exec, that returns no result.
 */
public interface Callback {
	public void exec();
}
