/*
 * Wraps libGDX's Net API in an open, setHeader, send sequence. open stores the method and URL,
 * headers build up in a map, and send builds and dispatches the request with a fixed timeout. A
 * 2xx reply reaches the JCMHttpResponse as a string or, when the response type is 1, as a
 * linear-filtered Texture; other statuses, failures and cancellation end in onerror.
 */
package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.norradex.crazybelts.CrazyBelts;

import java.util.HashMap;
import java.util.Map;

public class JCMHttpRequest {
	/**
	 * Milliseconds, as setTimeOut expects: five seconds.
	 */
	private static int TIMEOUT = 5 * 1000;
	private String accessMethod;
	private String URL;
	private String content;
	private Net.HttpRequest req_HR;
	private HashMap<String, String> headers = new HashMap<String, String>();
	private int responseType = 0; // 0: text ; 1: image
	private JCMHttpResponse jcmHttpResponse;

	public JCMHttpRequest(JCMHttpResponse jcmHttpResponse) {
		this.jcmHttpResponse = jcmHttpResponse;
	}

	public void open(String accessMethod, String URL) {
		this.accessMethod = accessMethod;
		this.URL = URL;
	}

	public void setHeader(String headerName, String headerValue) {
		headers.put(headerName, headerValue);
	}

	public void setResponseType(int responseType) {
		this.responseType = responseType;
	}

	public void send(String content) {
		this.content = content;

		// open must run before send, because accessMethod is read here.
		if(accessMethod.equals("GET")){
			req_HR = new Net.HttpRequest(Net.HttpMethods.GET);
		}else if(accessMethod.equals("POST")){
			req_HR = new Net.HttpRequest(Net.HttpMethods.POST);
		}else if(accessMethod.equals("PUT")){
			req_HR = new Net.HttpRequest(Net.HttpMethods.PUT);
		}

		req_HR.setTimeOut(TIMEOUT);

		for (Map.Entry<String, String> item : headers.entrySet()) {
			req_HR.setHeader(item.getKey(), item.getValue());
		}
		req_HR.setUrl(URL);
		req_HR.setContent(this.content);

		Gdx.net.sendHttpRequest(req_HR, new Net.HttpResponseListener() {

			public void handleHttpResponse(Net.HttpResponse httpResponse) {

				// Integer division keeps the hundreds digit. A 204 gives 2 and is accepted, while
				// a 302 gives 3 and is reported as an error.
				if (httpResponse.getStatus().getStatusCode()/100 == 2) {
					CrazyBelts.log(""+httpResponse.getStatus().getStatusCode());
					if(responseType == 0){
						String responseString = httpResponse.getResultAsString();
						CrazyBelts.log(responseString);
						jcmHttpResponse.onload(responseString);
					}
					if (responseType == 1) {
						byte[] responseBytes = httpResponse.getResult();
						// The bytes are decoded into a Pixmap here, but the Texture is made in a
						// posted runnable because GL objects must be created on the render thread.
						// The Pixmap is disposed once uploaded.
						final Pixmap pixmap = new Pixmap(responseBytes, 0, responseBytes.length);
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								Texture tex = new Texture(pixmap);
								pixmap.dispose();
								tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
								jcmHttpResponse.onload(tex);
							}
						});
					}
				}
				else{
					if(CrazyBelts.DEBUG){
						CrazyBelts.log(httpResponse.getResultAsString());
					}
					cancelled();
				}
			}

			public void failed(Throwable t) {
				t.printStackTrace();
				CrazyBelts.log(accessMethod+" HttpRequest FAIL :'(");
				jcmHttpResponse.onerror();
			}

			public void cancelled() {
				CrazyBelts.log(accessMethod+" HttpRequest FAIL :'(");
				jcmHttpResponse.onerror();
			}
		});
	}
}
