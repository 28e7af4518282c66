// Stand-in for the Batch SDK's Offer: its additional parameters and resources (built by a test).
package com.batch.android;

import java.util.List;
import java.util.Map;

public class Offer {

	private final Map<String, String> additionalParameters;
	private final List<Resource> resources;

	public Offer(Map<String, String> additionalParameters, List<Resource> resources) {
		this.additionalParameters = additionalParameters;
		this.resources = resources;
	}

	public Map<String, String> getOfferAdditionalParameters() {
		return additionalParameters;
	}

	public List<Resource> getResources() {
		return resources;
	}
}
