package pts.lianshang.hangye.control;

import android.util.Patterns;

public class CheckForString {

	/** True for http(s):// and www. addresses. */
	public static boolean isWebURL(String url) {
		return Patterns.WEB_URL.matcher(url).matches();
	}
}
