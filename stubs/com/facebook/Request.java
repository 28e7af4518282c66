// Stand-in for the Facebook SDK's Request: the /me request answers the session's user (none when the session is closed) on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	private final Runnable answer;

	private Request(Runnable answer) {
		this.answer = answer;
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static Request newMeRequest(final Session session, final GraphUserCallback callback) {
		return new Request(new Runnable() {
			public void run() {
				final String id = session.userId;
				callback.onCompleted(id == null ? null : new GraphUser() {
					public String getId() {
						return id;
					}
				}, new Response());
			}
		});
	}

	/**
	 * No request goes out; each answer just runs later on the main thread.
	 */
	public static void executeBatchAsync(Request... requests) {
		Handler handler = new Handler(Looper.getMainLooper());
		for (Request request : requests) handler.post(request.answer);
	}
}
