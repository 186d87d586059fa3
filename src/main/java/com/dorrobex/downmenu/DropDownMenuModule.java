/*
 * Builds a drop-down filter menu as a native view over the web page from a JSON "data" array and
 * reports back to the script through the module callback. openMenu reads the styling into static
 * fields of Constant, which the row adapters read when they draw, then makes one header tab and
 * one popup per entry, a list for List1 or List2 and a grid with an OK button for Button. Each
 * popup's listener updates the tab text, closes the menu and sends a "click" event, and a one-time
 * layout listener sends an "open" event with the menu height. Only one menu exists at a time:
 * openMenu, closeMenu and onClean remove it and clear heads and popupViews, and hideMenu and
 * showMenu need it to be open.
 */
package com.dorrobex.downmenu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropDownMenuModule extends UZModule {
	/**
	 * The menu now on screen, or null when none is open; the other script methods check it before
	 * doing anything.
	 */
	private DownMenuView mDropDownMenu;
	/**
	 * Tab titles and their popup views, filled in the same order so tab k opens popupViews entry
	 * k.
	 */
	private List<String> heads = new ArrayList<>();
	private List<View> popupViews = new ArrayList<>();
	/**
	 * Position and size for the menu's layout params; openMenu leaves them as they are when no
	 * rect is passed, so values from an earlier call carry over.
	 */
	private int mX = 0;
	private int mY = 0;
	private int mW = RelativeLayout.LayoutParams.WRAP_CONTENT;
	private int mH = RelativeLayout.LayoutParams.WRAP_CONTENT;

	public DropDownMenuModule(UZWebView webView) {
		super(webView);
	}

	/**
	 * Returns through an error callback when "data" is missing or is not an array; otherwise the
	 * same callback receives one "open" event and then a "click" event for every pick.
	 */
	public void jsmethod_openMenu(final UZModuleContext moduleContext) {
		JSONArray array = moduleContext.optJSONArray("data");
		if(array == null){
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "data数据不能为空!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, true);
			return;
		}
		String textSelectedColor = moduleContext.optString("textSelectedColor","#7B1FA2");
		String textUnselectedColor = moduleContext.optString("textUnselectedColor","#111111");
        String dropDownChecked = moduleContext.optString("dropDownChecked");
        String dropDownSelectedIcon = moduleContext.optString("dropDownSelectedIcon");
        String dropDownUnselectedIcon = moduleContext.optString("dropDownUnselectedIcon");
		// These colours are static and shared by every adapter, so they apply to all lists built
		// afterwards.
		Constant.textSelectedColor = UZCoreUtil.parseColor(textSelectedColor);
		Constant.textUnselectedColor = UZCoreUtil.parseColor(textUnselectedColor);



        // An icon is replaced only when a path is given and the image loads; otherwise the one set
        // by an earlier call, if any, stays in Constant. Each image is scaled to a 60 dp square.
        if(!TextUtils.isEmpty(dropDownChecked)){
            Bitmap bitmap = UZUtility.getLocalImage(makeRealPath(dropDownChecked));
            if(bitmap != null){
                Constant.dropDownChecked = new BitmapDrawable(Bitmap.createScaledBitmap(bitmap,UZCoreUtil.dipToPix(60),UZCoreUtil.dipToPix(60),true));
            }
		}
        if(!TextUtils.isEmpty(dropDownSelectedIcon)){
            Bitmap bitmap = UZUtility.getLocalImage(makeRealPath(dropDownSelectedIcon));
            if(bitmap != null){
                Constant.dropDownSelectedIcon = new BitmapDrawable(Bitmap.createScaledBitmap(bitmap,UZCoreUtil.dipToPix(60),UZCoreUtil.dipToPix(60),true));
            }
        }
        if(!TextUtils.isEmpty(dropDownUnselectedIcon)){
            Bitmap bitmap = UZUtility.getLocalImage(makeRealPath(dropDownUnselectedIcon));
            if(bitmap != null){
                Constant.dropDownUnselectedIcon = new BitmapDrawable(Bitmap.createScaledBitmap(bitmap,UZCoreUtil.dipToPix(60),UZCoreUtil.dipToPix(60),true));
            }
        }

		// Only x, y and w are read from rect; the height stays at mH.
		JSONObject rect = moduleContext.optJSONObject("rect");
		if(rect != null){
			mX = rect.optInt("x", 0);
			mY = rect.optInt("y", 0);
			mW = rect.optInt("w", RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		String fixedOn = moduleContext.optString("fixedOn");
		// fixed defaults to true when the caller leaves it out.
		boolean fixed = moduleContext.optBoolean("fixed", true);

		// Opening again replaces the old menu, so a second openMenu never stacks two views in the
		// window.
		if(mDropDownMenu != null){
			removeViewFromCurWindow(mDropDownMenu);
			mDropDownMenu = null;
		}
		heads.clear();
		popupViews.clear();

		//init view
		LayoutInflater inflater = LayoutInflater.from(context());
		//init dropdownview
		View view = inflater.inflate(R.layout.downmenu_main_activity, null);
		mDropDownMenu = view.findViewById(R.id.dropDownMenu);
		// Returning true consumes each touch the menu view itself receives, so it does not pass
		// through to the page underneath.
		mDropDownMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});


		// A missing type is treated as List1, and a missing title becomes the entry's index, so
		// the third entry is titled "2". An entry of any other type gets no tab and no popup.
		for(int i = 0; i < array.length(); i++){
			JSONObject obj = array.optJSONObject(i);
			String type = obj.optString("type", "List1");
			final String title = obj.optString("title", String.valueOf(i));
			JSONArray item = obj.optJSONArray("item");
			final List<String> options = new ArrayList<>();
			// An entry without "item" gets a tab with no options.
			for(int j = 0; item != null && j < item.length(); j++){
				options.add(item.optString(j));
			}
			if("List1".equals(type)){
				heads.add(title);
				final ListView listView = new ListView(context());
				final ListDropDownAdapter1 adapter = new ListDropDownAdapter1(context(), options);
				listView.setDividerHeight(0);
				listView.setAdapter(adapter);
				// The loop index is copied into a final local so the click listener can look up
				// this tab's title later.
				final int index = i;
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						adapter.setCheckItem(position); //点击的时候，更新数据
						// Row 0 puts the main title back on the tab. With options ["All","A","B"],
						// a tap on row 2 shows "B" and a tap on row 0 shows the title.
						mDropDownMenu.setTabText(position == 0 ? heads.get(index) : options.get(position)); //取第一个选项,则tab使用主标题
						mDropDownMenu.closeDropMenu();

						JSONObject ret = new JSONObject();
						try {
							ret.put("status", true);
							ret.put("title", heads.get(index));
							// The value is always the tapped option text, so row 0 reports "All"
							// even though the tab shows the title.
							ret.put("value", options.get(position));
							ret.put("evenType", "click");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The false flag keeps the callback alive so later clicks and the open
						// event can use it again.
						moduleContext.success(ret, false);
					}
				});
				popupViews.add(listView);
			}else if("List2".equals(type)){
				heads.add(title);
				final ListView listView = new ListView(context());
				final ListDropDownAdapter2 adapter = new ListDropDownAdapter2(context(), options);
				listView.setDividerHeight(0);
				listView.setAdapter(adapter);
				final int index = i;
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						adapter.setCheckItem(position); // 点击的时候，更新数据
						// Same rule as the List1 tab: row 0 shows the main title and any other row
						// shows its own text.
						mDropDownMenu.setTabText(position == 0 ? heads.get(index) : options.get(position));
						mDropDownMenu.closeDropMenu();

						JSONObject ret = new JSONObject();
						try {
							ret.put("status", true);
							ret.put("title", heads.get(index));
							ret.put("value", options.get(position));
							ret.put("evenType", "click");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(ret, false);
					}
				});
				popupViews.add(listView);
			}else if ("Button".equals(type)) {
				heads.add(title);
				final View gridPopupView = inflater.inflate(R.layout.downmenu_grid_activity, null);
				GridView gridView = gridPopupView.findViewById(R.id.dropdown_constellation);
				TextView okTextView = gridPopupView.findViewById(R.id.dropdown_ok);
				final ContentAdapter contentAdapter = new ContentAdapter(context(), options);
				// Tapping a grid cell only marks it; nothing is reported until OK is pressed.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						contentAdapter.setCheckItem(position);
					}
				});
				gridView.setAdapter(contentAdapter);
				final int index = i;
				okTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each grid reports its own marked cell.
						int checkedPosition = contentAdapter.getCheckItem();
						if(options.isEmpty()){ // no cell to report
							mDropDownMenu.closeDropMenu();
							return;
						}
						// As in the lists, cell 0 puts the tab's main title back and any other
						// cell shows its own text.
						mDropDownMenu.setTabText(checkedPosition == 0 ? heads.get(index) : options.get(checkedPosition));
						mDropDownMenu.closeDropMenu();

						JSONObject ret = new JSONObject();
						try {
							ret.put("status", true);
							ret.put("title", heads.get(index));
							ret.put("value", options.get(checkedPosition));
							ret.put("evenType", "click");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(ret, false);
					}
				});
				popupViews.add(gridPopupView);
			}

		}


		//init context view
		TextView contentView = new TextView(context());
		// An empty text view is given to the menu as its content area.
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		//init dropdownview
		mDropDownMenu.setDropDownMenu(heads, popupViews, contentView);


		// The menu is placed by margins, so x and y are offsets from the top left of the area it
		// is inserted into.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mW, mH);
		params.leftMargin = mX;
		params.topMargin = mY;
		insertViewToCurWindow(mDropDownMenu, params, fixedOn, fixed);
		// The height is known only after layout, so it is read in this listener, which removes
		// itself on the first call so "open" is sent once. For example, a height of 300 px at a
		// density of 2 is reported as 150.
		mDropDownMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mDropDownMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = UZCoreUtil.pixToDip(mDropDownMenu.getHeight());
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", true);
					ret.put("evenType", "open");
					ret.put("height", height);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}
		});
	}

	/**
	 * Hides the menu but keeps it in the window with its tabs and choices, so showMenu can bring
	 * it back unchanged; it errors if no menu is open.
	 */
	public void jsmethod_hideMenu(UZModuleContext moduleContext){
		if(mDropDownMenu == null){
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "菜单未打开!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, true);
			return;
		}
		// INVISIBLE keeps the view's space in the layout, unlike GONE.
		mDropDownMenu.setVisibility(View.INVISIBLE);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
	}

	public void jsmethod_showMenu(UZModuleContext moduleContext){
		if(mDropDownMenu == null){
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "菜单未打开!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, true);
			return;
		}
		mDropDownMenu.setVisibility(View.VISIBLE);
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
	}

	/**
	 * Unlike hideMenu this removes the view for good, so hideMenu and showMenu then return the
	 * error until openMenu runs again.
	 */
	public void jsmethod_closeMenu(UZModuleContext moduleContext){
		if(mDropDownMenu == null){
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "菜单未打开!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, true);
			return;
		}
		removeViewFromCurWindow(mDropDownMenu);
		mDropDownMenu = null;
		heads.clear();
		popupViews.clear();
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
	}

	@Override
	protected void onClean() {
		super.onClean();
		if(mDropDownMenu != null){
			removeViewFromCurWindow(mDropDownMenu);
			mDropDownMenu = null;
		}
		heads.clear();
		popupViews.clear();
	}
}
