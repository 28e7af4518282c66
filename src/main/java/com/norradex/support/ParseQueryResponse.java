/*
 * Do-nothing callback base; subclasses override onload to receive the response text and onerror to
 * handle failures.
 */
package com.norradex.support;

public class ParseQueryResponse {

	
	public void onload(String httpResponse) {}

	public void onerror() {}

}
