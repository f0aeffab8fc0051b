package pts.lianshang.hangye.control;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads what the app keeps in its SharedPreferences; the login screen stores "token" there. */
public class SaveInfoService {

	public static final String PREFS_NAME = "userinfo";

	private SharedPreferences preferences;

	public SaveInfoService(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** "" when key is unset. */
	public String getData(String key) {
		return preferences.getString(key, "");
	}
}
