// The example host: does the app engine's part under Robolectric. It shows the page window, loads
// the module and runs the page script named by -Dscript, a line at a time (see the README).
package com.dorrobex.downmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropDownMenuExample {

	@Test
	public void run() throws Exception {
		// The default is example/menu.txt. Making the path absolute keeps getParent from returning
		// null for a bare file name, and that folder becomes the page's widget folder.
		File script = new File(System.getProperty("script", "example/menu.txt")).getAbsoluteFile();
		UZWebView page = showPage(script.getParent());
		DropDownMenuModule module = new DropDownMenuModule(page);
		for (String line : Files.readAllLines(script.toPath())) {
			// The line is split at the first space only, so the JSON after the method name keeps
			// its spaces; "tap 东城" gives ["tap", "东城"]. A blank line gives [""] and is skipped.
			String[] words = line.trim().split(" ", 2);
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			if (words[0].equals("tap")) {
				tap(page.getWindow(), words[1]);
			} else if (words[0].equals("clean")) {
				module.onClean();
			} else {
				// Any other first word names a jsmethod_ method; "hideMenu" alone calls
				// jsmethod_hideMenu with "{}".
				call(module, words[0], words.length > 1 ? words[1] : "{}",
						(ret, err) -> System.out.println("  " + words[0] + " ret=" + ret + " err=" + err));
			}
			// The looper is run before printing, so the shown texts include whatever the call or
			// tap posted.
			idle();
			System.out.println("  shown: " + String.join(" | ", texts(page.getWindow())));
		}
	}

	/** An Activity showing a page window whose widget folder is widgetPath. */
	static UZWebView showPage(String widgetPath) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UZWebView page = new UZWebView(activity, widgetPath);
		activity.setContentView(page.getWindow());
		return page;
	}

	/** Calls jsmethod_METHOD as the engine does, with the script's JSON and callback. */
	static void call(DropDownMenuModule module, String method, String json, BiConsumer<JSONObject, JSONObject> callback)
			throws Exception {
		UZModuleContext moduleContext = new UZModuleContext(new JSONObject(json), callback);
		// An unknown method name throws NoSuchMethodException, and anything the method throws
		// arrives wrapped in InvocationTargetException, ending the run either way.
		module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, moduleContext);
	}

	/** Lets the main looper run its messages and draw a frame. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first shown view with that text: an adapter's item through its AdapterView. */
	static void tap(View window, String text) {
		View view = find(window, text);
		if (view == null) {
			throw new IllegalArgumentException("nothing shown reads " + text);
		}
		// A row of a list or grid must be clicked through its AdapterView so that the
		// OnItemClickListener fires; performClick on the row would not reach it.
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) view.getParent();
			int position = adapterView.getPositionForView(view);
			adapterView.performItemClick(view, position, adapterView.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
	}

	/**
	 * Returns the first match in depth-first order, or null when none matches. Tabs are added
	 * before the popups, so a tab wins over a popup row with the same text.
	 */
	static View find(View view, String text) {
		for (TextView shown : shownTexts(view, new ArrayList<TextView>())) {
			if (text.contentEquals(shown.getText())) {
				return shown;
			}
		}
		return null;
	}

	/** The texts shown under view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		for (TextView shown : shownTexts(view, new ArrayList<TextView>())) {
			if (shown.length() > 0) {
				texts.add(shown.getText().toString());
			}
		}
		return texts;
	}

	private static List<TextView> shownTexts(View view, List<TextView> out) {
		// isShown is false when the view or any ancestor is not visible, so the rows of a GONE
		// popup are left out even though its children are still walked.
		if (view.isShown() && view instanceof TextView) {
			out.add((TextView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shownTexts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}
}
