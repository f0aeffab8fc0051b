package pts.lianshang.hangye.data;

public class InterfaceValues {

	/** The site's base address; runs and tests point it at this machine. */
	public static String URL_BASE = "http://localhost:8000/";

	public static String createURL(String name) {
		return URL_BASE + name;
	}
}
