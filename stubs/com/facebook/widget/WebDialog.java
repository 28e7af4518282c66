// Stand-in for the Facebook SDK's WebDialog: needs an open session; show() completes its listener as a sent request would.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {

	private final OnCompleteListener listener;

	private WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public void show() {
		// Completes at once with an empty Bundle, where the SDK's requests dialog returns the
		// request id and recipients.
		listener.onComplete(new Bundle(), null);
	}

	public static class RequestsDialogBuilder {
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			if (session == null || session.getAccessToken() == null) throw new FacebookException("Attempted to use a Session that was not open.");
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}
}
