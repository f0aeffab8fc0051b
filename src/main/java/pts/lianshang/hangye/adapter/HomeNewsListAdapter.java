/*
 * Binds a list of NewsItemBean to rows of R.layout.item_home_news. getCount and getItem read
 * whichever list the adapter holds now, and getView fills a new or recycled row with that item's
 * title and, when it has one, its thumbnail loaded through the shared ImageLoader. updata swaps in
 * a new list and asks the ListView to redraw.
 */
package pts.lianshang.hangye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pts.lianshang.hangye.R;
import pts.lianshang.hangye.data.NewsItemBean;

/** One row per news item: its thumbnail and its title. */
public class HomeNewsListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must not be null, because getCount calls size() on it.
	 */
	private List<NewsItemBean> list;

	public HomeNewsListAdapter(Context context, List<NewsItemBean> list) {
		this.context = context;
		this.list = list;
	}

	/** Replaces the items and refreshes the list. */
	public void updata(List<NewsItemBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_news, parent, false);
		}
		NewsItemBean itemBean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_news_title)).setText(itemBean.getTitle());
		ImageView iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
		// Cleared first because a recycled row may still hold the previous item's image, which an
		// item without a thumbnail would otherwise show.
		iv_news.setImageDrawable(null);
		if (!TextUtils.isEmpty(itemBean.getThumbnail())) {
			ImageLoader.getInstance().displayImage(itemBean.getThumbnail(), iv_news);
		}
		return convertView;
	}
}
