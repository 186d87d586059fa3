/*
 * Drives DropDownMenuModule through the example host's helpers. Each test gets a fresh page
 * window, calls jsmethod_ methods with JSON, taps shown texts, then checks the callback results
 * and the texts still showing. call and tap both let the main looper idle, so the assertions see
 * the settled views. results collects every callback as "ret err" in order, so in tests that open
 * first, index 0 is the openMenu result.
 */
package com.dorrobex.downmenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DropDownMenuModuleTest {
	/**
	 * The single quotes are accepted by org.json's lenient parser. The closing brace is left off
	 * so that a test can append more keys before adding "}". There is one tab of each type, and
	 * each lists "不限" first.
	 */
	private static final String MENU = "{'data':[{'type':'List1','title':'区域','item':['不限','东城']},"
			+ "{'type':'List2','title':'价格','item':['不限','低价']},{'type':'Button','title':'户型','item':['不限','两室']}]";
	private static final String NOT_OPEN = "{\"status\":false} {\"msg\":\"菜单未打开!\"}";
	/**
	 * A success passes a null err, which prints as "null" after the space.
	 */
	private static final String OK = "{\"status\":true} null";

	private final List<String> results = new ArrayList<>();
	private Activity activity;
	private RelativeLayout window;
	private DropDownMenuModule module;

	@Before
	public void setUp() {
		UZWebView page = DropDownMenuExample.showPage("example");
		activity = page.getActivity();
		window = page.getWindow();
		module = new DropDownMenuModule(page);
	}

	private void call(String method, String json) throws Exception {
		// The JSON is parsed by DropDownMenuExample.call, so malformed JSON throws there rather
		// than calling back.
		DropDownMenuExample.call(module, method, json, (ret, err) -> results.add(ret + " " + err));
		DropDownMenuExample.idle();
	}

	private void tap(String text) {
		DropDownMenuExample.tap(window, text);
		DropDownMenuExample.idle();
	}

	private List<String> shown() {
		return DropDownMenuExample.texts(window);
	}

	private DownMenuView menu() {
		return (DownMenuView) window.getChildAt(0);
	}

	private String last() {
		return results.get(results.size() - 1);
	}

	/**
	 * The "evenType" key is written as the module produces it.
	 */
	private static String click(String title, String value) {
		return "{\"status\":true,\"title\":\"" + title + "\",\"value\":\"" + value + "\",\"evenType\":\"click\"} null";
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void openBuildsTabsReportsHeightInDpOnceAndReplacesTheMenu() throws Exception {
		call("openMenu", MENU + "}");
		assertEquals(asList("区域", "价格", "户型"), shown());
		int height = Math.round(menu().getHeight() / 3f);
		assertEquals(asList("{\"status\":true,\"evenType\":\"open\",\"height\":" + height + "} null"), results);

		// An entry without a type still gets a tab, and the new menu replaces the old one rather
		// than joining it.
		call("openMenu", "{'data':[{'title':'新','item':['a']}]}");
		assertEquals(1, window.getChildCount());
		assertEquals(asList("新"), shown());
	}

	@Test
	public void openWithoutDataCallsBackTheErrorAndKeepsTheMenu() throws Exception {
		call("openMenu", MENU + "}");
		// Missing data calls back an error and leaves the menu from the previous open in place.
		call("openMenu", "{}");
		assertEquals("{\"status\":false} {\"msg\":\"data数据不能为空!\"}", last());
		assertEquals(asList("区域", "价格", "户型"), shown());
	}

	@Test
	public void tabsOpenSwitchAndCloseTheirPopups() throws Exception {
		call("openMenu", MENU + "}");
		tap("区域");
		assertEquals(asList("区域", "价格", "户型", "不限", "东城"), shown());
		// With no textSelectedColor given, the open tab is drawn in #7B1FA2.
		assertEquals(Color.parseColor("#7B1FA2"), ((TextView) DropDownMenuExample.find(window, "区域")).getCurrentTextColor());
		tap("区域");
		assertEquals(asList("区域", "价格", "户型"), shown());
		tap("区域");
		// Tapping another tab while one is open switches straight to it, with no close in between.
		tap("价格");
		assertEquals(asList("区域", "价格", "户型", "不限", "低价"), shown());
		// The mask has no text to tap by, so it is clicked directly.
		menu().maskView.performClick();
		DropDownMenuExample.idle();
		assertEquals(asList("区域", "价格", "户型"), shown());
	}

	@Test
	public void list1ChoiceSetsTheTabClosesAndCallsBackEachTime() throws Exception {
		call("openMenu", MENU + "}");
		tap("区域");
		tap("东城");
		assertEquals(click("区域", "东城"), last());
		assertEquals(asList("东城", "价格", "户型"), shown());
		// The tab now reads 东城, and reopening it shows the chosen row with a right-hand drawable
		// (index 2 of the compound drawables).
		tap("东城");
		assertNotNull(((TextView) DropDownMenuExample.find(menu().popupMenuViews, "东城")).getCompoundDrawables()[2]);
		// Choosing "不限" puts the tab title back, and every choice calls back, giving the open
		// result plus two clicks, 3 in all.
		tap("不限");
		assertEquals(click("区域", "不限"), last());
		assertEquals(asList("区域", "价格", "户型"), shown());
		assertEquals(3, results.size());
	}

	@Test
	public void list2ChoiceMarksTheRowBackground() throws Exception {
		call("openMenu", MENU + "}");
		tap("价格");
		tap("低价");
		assertEquals(click("价格", "低价"), last());
		assertEquals(asList("区域", "低价", "户型"), shown());
		tap("低价");
		View row = DropDownMenuExample.find(menu().popupMenuViews, "低价");
		// A List2 choice is marked with the check background colour on the row.
		assertEquals(activity.getColor(R.color.z_dropdown_check_bg), ((ColorDrawable) row.getBackground()).getColor());
	}

	@Test
	public void buttonCellOnlyMarksUntilOkReportsIt() throws Exception {
		call("openMenu", MENU + "}");
		tap("户型");
		tap("两室");
		// Tapping a cell only marks it, so the single result is still the open one.
		assertEquals(1, results.size());
		tap("确定");
		assertEquals(click("户型", "两室"), last());
		assertEquals(asList("区域", "价格", "两室"), shown());

		// A fresh open drops the earlier mark, and pressing OK with no cell tapped reports the
		// first item.
		call("openMenu", MENU + "}");
		tap("户型");
		tap("确定");
		assertEquals(click("户型", "不限"), last());
	}

	@Test
	public void colourAndCheckedImageReachTheCheckedRowAndAnUnloadableImageKeepsTheLast() throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "check.png"))) {
			Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		call("openMenu", MENU + ",'textSelectedColor':'#FF0000','dropDownChecked':'fs://check.png'}");
		tap("区域");
		TextView row = (TextView) DropDownMenuExample.find(menu().popupMenuViews, "不限");
		assertEquals(Color.RED, row.getCurrentTextColor());
		Drawable checked = row.getCompoundDrawables()[2];
		assertEquals(60, checked.getIntrinsicWidth());

		// A file that cannot be decoded must leave the checked drawable from the previous open in
		// place, hence assertSame.
		call("openMenu", MENU + ",'dropDownChecked':'fs://missing.png'}");
		tap("区域");
		assertSame(checked, ((TextView) DropDownMenuExample.find(menu().popupMenuViews, "不限")).getCompoundDrawables()[2]);
	}

	@Test
	public void hideAndShowChangeTheVisibility() throws Exception {
		call("openMenu", MENU + "}");
		call("hideMenu", "{}");
		assertEquals(View.INVISIBLE, menu().getVisibility());
		call("showMenu", "{}");
		assertEquals(View.VISIBLE, menu().getVisibility());
		// subList(1, 3) skips the open result at index 0.
		assertEquals(asList(OK, OK), results.subList(1, 3));
	}

	@Test
	public void closeRemovesTheMenuAndLaterCallsFail() throws Exception {
		call("openMenu", MENU + "}");
		call("closeMenu", "{}");
		assertEquals(0, window.getChildCount());
		call("hideMenu", "{}");
		call("showMenu", "{}");
		call("closeMenu", "{}");
		// Once the menu is closed, hide, show and a second close each report NOT_OPEN.
		assertEquals(asList(OK, NOT_OPEN, NOT_OPEN, NOT_OPEN), results.subList(1, 5));
	}

	@Test
	public void cleanRemovesTheMenu() throws Exception {
		call("openMenu", MENU + "}");
		// onClean is called directly, as the engine does when the page goes.
		module.onClean();
		assertEquals(0, window.getChildCount());
	}

	@Test
	public void unknownTypeAddsNoTabTitleDefaultsToTheIndexAndItemsToNone() throws Exception {
		// The 'Other' entry at index 0 gets no tab. The untyped entry at index 1 is titled "1" and
		// lists b. The Button entry at index 2 is titled "2" and has no items, so OK only closes
		// its popup and calls nothing back.
		call("openMenu", "{'data':[{'type':'Other','item':['a']},{'item':['b']},{'type':'Button'}]}");
		tap("1");
		assertEquals(asList("1", "2", "b"), shown());
		tap("2");
		tap("确定");
		assertEquals(asList("1", "2"), shown());
		assertEquals(1, results.size());
	}

	@Test
	public void rectIsKeptFromTheLastOpen() throws Exception {
		// x, y and w become leftMargin, topMargin and width, and a later open without rect reuses
		// them.
		call("openMenu", MENU + ",'rect':{'x':10,'y':20,'w':300}}");
		call("openMenu", MENU + "}");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu().getLayoutParams();
		assertEquals(asList(10, 20, 300), asList(params.leftMargin, params.topMargin, params.width));
	}
}
