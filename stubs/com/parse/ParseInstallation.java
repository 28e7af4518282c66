// Stand-in for the Parse SDK's installation: saving it gives it a made-up object id, as the Parse server would.
package com.parse;

import java.util.UUID;

public class ParseInstallation {

	private static ParseInstallation current;
	private String objectId;

	public static ParseInstallation getCurrentInstallation() {
		if (current == null) current = new ParseInstallation();
		return current;
	}

	public void saveInBackground() {
		// Set synchronously, without Parse's server round trip.
		if (objectId == null) objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	public String getObjectId() {
		return objectId;
	}
}
