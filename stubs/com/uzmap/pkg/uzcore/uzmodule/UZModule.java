// Stand-in for the app engine's module base: the page's context, its paths and its window.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {
	private final UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
	}

	public Context context() {
		return webView.getActivity();
	}

	/** widget:// is the widget folder, fs:// the context's files folder; other paths stay. */
	public String makeRealPath(String path) {
		if (path.startsWith("widget://")) {
			return new File(webView.getWidgetPath(), path.substring(9)).getPath();
		}
		if (path.startsWith("fs://")) {
			return new File(context().getFilesDir(), path.substring(5)).getPath();
		}
		return path;
	}

	/** The page window here neither scrolls nor holds frames, so fixedOn and fixed change nothing. */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		webView.getWindow().addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		webView.getWindow().removeView(view);
	}

	/** Called by the engine when the page goes. */
	protected void onClean() {
	}
}
