/*
 * Holds the three lists that ParseData.parseHomeBean reads from the home JSON: two lists of banner
 * entries and one list of news items. Each setter stores the list it is given.
 */
package pts.lianshang.hangye.data;

import java.util.List;

public class HomeBean {

	private List<BannerItemBean> list_banner, list_banner2;
	private List<NewsItemBean> list_news;

	public List<BannerItemBean> getList_banner() {
		return list_banner;
	}

	public void setList_banner(List<BannerItemBean> list_banner) {
		this.list_banner = list_banner;
	}

	public List<BannerItemBean> getList_banner2() {
		return list_banner2;
	}

	public void setList_banner2(List<BannerItemBean> list_banner2) {
		this.list_banner2 = list_banner2;
	}

	public List<NewsItemBean> getList_news() {
		return list_news;
	}

	public void setList_news(List<NewsItemBean> list_news) {
		this.list_news = list_news;
	}
}
