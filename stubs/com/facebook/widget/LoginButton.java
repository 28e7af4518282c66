// Stand-in for the Facebook SDK's LoginButton: a click opens the active Session with the publish permissions, as a finished login would.
package com.facebook.widget;

import android.content.Context;
import android.view.View;

import com.facebook.Session;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends View {

	private List<String> publishPermissions = Arrays.asList();

	public LoginButton(Context context) {
		super(context);
	}

	public void setPublishPermissions(String... permissions) {
		publishPermissions = Arrays.asList(permissions);
	}

	@Override
	public boolean performClick() {
		Session.getActiveSession().openForPublish(publishPermissions);
		return true;
	}
}
