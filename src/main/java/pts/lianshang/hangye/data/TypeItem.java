/*
 * One node of the news-type tree: ParseData sets ptsid and name by reflection and list
 * recursively, and list stays null when the JSON has no "list".
 */
package pts.lianshang.hangye.data;

import java.util.List;

/** A news type; list holds its sub-types. */
public class TypeItem {

	private String ptsid, name;
	private List<TypeItem> list;

	public String getPtsid() {
		return ptsid;
	}

	public String getName() {
		return name;
	}

	public List<TypeItem> getList() {
		return list;
	}

	public void setList(List<TypeItem> list) {
		this.list = list;
	}
}
