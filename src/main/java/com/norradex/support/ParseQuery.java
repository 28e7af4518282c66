/*
 * Sends REST requests to Parse endpoints through JCMHttpRequest. Each of get, post and put builds
 * a fresh request whose callbacks forward to the single ParseQueryResponse given at construction.
 * Each sets the application id and REST key headers before sending the content. The session token
 * from setToken is attached only by put.
 */
package com.norradex.support;

public class ParseQuery {
	/**
	 * An empty string means no token; put adds the session header only when this is non-empty.
	 */
	private String sessionToken = "";
	private ParseQueryResponse parseQueryResponse;
	
	public ParseQuery(ParseQueryResponse parseQueryResponse) {
		this.parseQueryResponse = parseQueryResponse;
	}
	
	public void setToken(String token) {
		sessionToken = token;
	}

	/**
	 * GET sends content as the request body and sets no Content-Type header.
	 */
	public void get(String URL, String content) {
		JCMHttpRequest req = new JCMHttpRequest(new JCMHttpResponse() {
			@Override
			public void onload(String responseString) {
				parseQueryResponse.onload(responseString);
			}
			
			@Override
			public void onerror() {
				parseQueryResponse.onerror();
			}
		});
		req.open("GET", URL);
		req.setHeader("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
		req.setHeader("X-Parse-REST-API-Key", "YOUR_PARSE_REST_API_KEY");
		req.send(content);
		
	}
	
	/**
	 * Content is sent with a JSON Content-Type, so it should be JSON text; no session token is
	 * attached.
	 */
	public void post(String URL, String content) {
		JCMHttpRequest req = new JCMHttpRequest(new JCMHttpResponse() {
			@Override
			public void onload(String responseString) {
				parseQueryResponse.onload(responseString);				
			}
			
			@Override
			public void onerror() {
				parseQueryResponse.onerror();				
			}
		});
		req.open("POST", URL);
		req.setHeader("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
		req.setHeader("X-Parse-REST-API-Key", "YOUR_PARSE_REST_API_KEY");
		req.setHeader("Content-Type", "application/json");		
		req.send(content);
	}
	
	public void put(String URL, String content) {
		JCMHttpRequest req = new JCMHttpRequest(new JCMHttpResponse() {
			@Override
			public void onload(String responseString) {
				parseQueryResponse.onload(responseString);				
			}
			
			@Override
			public void onerror() {
				parseQueryResponse.onerror();	
			}
		});
		req.open("PUT", URL);
		req.setHeader("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
		req.setHeader("X-Parse-REST-API-Key", "YOUR_PARSE_REST_API_KEY");
		// The session token goes only on PUT and only after setToken has stored a non-empty value.
		if(!sessionToken.equals(""))
			req.setHeader("X-Parse-Session-Token", sessionToken);
		req.setHeader("Content-Type", "application/json");		
		req.send(content);
	}
}
