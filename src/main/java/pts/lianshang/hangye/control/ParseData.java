package pts.lianshang.hangye.control;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pts.lianshang.hangye.data.BannerItemBean;
import pts.lianshang.hangye.data.HomeBean;
import pts.lianshang.hangye.data.NewsItemBean;
import pts.lianshang.hangye.data.TypeItem;

/** Turns the site's JSON into beans; the JSON keys are the beans' field names. */
public class ParseData {

	/** null when content is not the home JSON. */
	public static HomeBean parseHomeBean(String content) {
		try {
			JSONObject json = new JSONObject(content);
			HomeBean homeBean = new HomeBean();
			homeBean.setList_banner(parseList(json.optJSONArray("list_banner"), BannerItemBean.class));
			homeBean.setList_banner2(parseList(json.optJSONArray("list_banner2"), BannerItemBean.class));
			homeBean.setList_news(parseList(json.optJSONArray("list_news"), NewsItemBean.class));
			return homeBean;
		} catch (Exception e) {
			return null;
		}
	}

	/** null when content is not a JSON array of types. */
	public static List<TypeItem> parseTypeList(String content) {
		try {
			return parseTypes(new JSONArray(content));
		} catch (Exception e) {
			return null;
		}
	}

	private static List<TypeItem> parseTypes(JSONArray array) throws Exception {
		List<TypeItem> list = parseList(array, TypeItem.class);
		for (int i = 0; i < list.size(); i++) {
			JSONArray sub = array.getJSONObject(i).optJSONArray("list");
			list.get(i).setList(sub == null ? null : parseTypes(sub));
		}
		return list;
	}

	/** Fills each String field of a new bean from the key of the same name; a missing key reads as "". */
	private static <T> List<T> parseList(JSONArray array, Class<T> beanClass) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			T bean = beanClass.newInstance();
			for (Field field : beanClass.getDeclaredFields()) {
				if (field.getType() == String.class) {
					field.setAccessible(true);
					field.set(bean, item.optString(field.getName()));
				}
			}
			list.add(bean);
		}
		return list;
	}
}
