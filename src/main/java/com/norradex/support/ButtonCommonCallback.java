package com.norradex.support;

/**
 * A single no-argument action hook that a button handler can invoke.
 */
public interface ButtonCommonCallback {
	void action();
}
