/*
 * One news entry that ParseData fills from the JSON keys id, title and thumbnail.
 */
package pts.lianshang.hangye.data;

public class NewsItemBean {

	private String id, title, thumbnail;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}
