package com.norradex.support;

import java.util.Locale;

/**
 * Reports the JVM default locale as text, such as en_US.
 */
public class LanguageManagerDefaultLocale {
	
	public LanguageManagerDefaultLocale() {
		
	}
	
	public String get(){
		return Locale.getDefault().toString();
	}
}
