/*
 * One loaded language: its code, its display name, and its text keyed by string identifier.
 */
package com.norradex.support;

import java.util.HashMap;

public class Language {
	public final String code, name;
	public final HashMap<String, String> keys;

	public Language (String code, String name) {
		this.code = code;
		this.name = name;
		this.keys = new HashMap<String, String>();
	}
}
