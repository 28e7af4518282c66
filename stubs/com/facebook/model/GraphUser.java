// Stand-in for the Facebook SDK's GraphUser: the user id the /me request answers.
package com.facebook.model;

public interface GraphUser {
	String getId();
}
