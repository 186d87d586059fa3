// Stand-in for the app engine's page, which can't be had here: its Activity, its window and its
// widget folder.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

public class UZWebView {
	private final Activity activity;
	private final RelativeLayout window;
	private final String widgetPath;

	public UZWebView(Activity activity, String widgetPath) {
		this.activity = activity;
		this.window = new RelativeLayout(activity);
		this.widgetPath = widgetPath;
	}

	public Activity getActivity() {
		return activity;
	}

	public RelativeLayout getWindow() {
		return window;
	}

	public String getWidgetPath() {
		return widgetPath;
	}
}
