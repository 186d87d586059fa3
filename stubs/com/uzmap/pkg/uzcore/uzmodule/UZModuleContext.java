// Stand-in for the app engine's script call: its JSON arguments and the script's callback.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
	private final JSONObject args;
	/** Takes ret and err (null on success); null once a result has deleted it. */
	private BiConsumer<JSONObject, JSONObject> callback;

	public UZModuleContext(JSONObject args, BiConsumer<JSONObject, JSONObject> callback) {
		this.args = args;
		this.callback = callback;
	}

	public JSONArray optJSONArray(String name) {
		return args.optJSONArray(name);
	}

	public JSONObject optJSONObject(String name) {
		return args.optJSONObject(name);
	}

	public String optString(String name) {
		return args.optString(name);
	}

	public String optString(String name, String fallback) {
		return args.optString(name, fallback);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return args.optBoolean(name, fallback);
	}

	public void success(JSONObject ret, boolean delete) {
		error(ret, null, delete);
	}

	public void error(JSONObject ret, JSONObject err, boolean delete) {
		if (callback != null) {
			callback.accept(ret, err);
		}
		if (delete) {
			callback = null;
		}
	}
}
