// Stand-in for Parse's analytics: there is no Parse server to tell of the app's opening.
package com.parse;

import android.content.Intent;

public class ParseAnalytics {

	public static void trackAppOpened(Intent intent) {
	}
}
