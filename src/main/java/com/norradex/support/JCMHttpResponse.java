/*
 * A no-op callback base: subclasses override only the onload variant that matches their response
 * type, plus onerror for failures.
 */
package com.norradex.support;

import com.badlogic.gdx.graphics.Texture;

import java.io.InputStream;

public class JCMHttpResponse {

	public void onload(InputStream httpResponse) {
		return;
	}
	
	public void onload(Texture tex) {
		return;
	}
	
	public void onload(String httpResponse) {
		return;
	}
	
	public void onload(byte[] httpResponse) {
		return;
	}

	public void onerror() {
		return;
	}

}
