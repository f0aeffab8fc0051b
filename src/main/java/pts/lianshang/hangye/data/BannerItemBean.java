package pts.lianshang.hangye.data;

/** A banner or tile entry; lurl "0" opens url_name/url_id in the app, "1" opens url on the web. */
public class BannerItemBean {

	private String title, instructions, thumbnail, color, lurl, url, url_name, url_id;

	public String getTitle() {
		return title;
	}

	public String getInstructions() {
		return instructions;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getColor() {
		return color;
	}

	public String getLurl() {
		return lurl;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_name() {
		return url_name;
	}

	public String getUrl_id() {
		return url_id;
	}
}
