package lib.base.android.core.json;

import com.google.gson.Gson;

/**
 * Stand-in for the base library's JSON helper, over Gson.
 */
public class JsonHelper {

	private static JsonHelper instance;
	private final Gson gson = new Gson();

	public static synchronized JsonHelper getInstance() {
		if (instance == null) {
			instance = new JsonHelper();
		}
		return instance;
	}

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public String toJson(Object object) {
		return gson.toJson(object);
	}
}
