/*
 * Launches MainActivity under Robolectric with URL_BASE taken from the "site" property. It then
 * runs the main looper until the tabs and the news adapter appear or about 6 s pass, and prints
 * the tabs, the eight tiles, the news titles and the banner image count. Whatever is on screen is
 * printed, even when the wait runs out.
 */
package pts.lianshang.hangye;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pts.lianshang.hangye.data.InterfaceValues;
import pts.lianshang.hangye.data.NewsItemBean;

/**
 * The start for users: mvn -q test -Dtest=RunApp -Dsite=http://localhost:8000/
 * launches MainActivity against that site and prints what the home page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		// Set before the activity is built so that its requests go to the chosen site; without the
		// property the default stays.
		InterfaceValues.URL_BASE = System.getProperty("site", InterfaceValues.URL_BASE);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // adds the home page
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.linear_news_type);
		ListView news = (ListView) activity.findViewById(R.id.listview);
		// Up to 300 rounds of idling and a 20 ms sleep, about 6 s in all.
		for (int i = 0; i < 300 && (tabs.getChildCount() == 0 || news.getAdapter() == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		StringBuilder out = new StringBuilder("Tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			out.append(" [").append(((TextView) tabs.getChildAt(i)).getText()).append(']');
		}
		out.append("\nTiles:");
		for (int i = 1; i <= 8; i++) {
			out.append("\n  ").append(i).append(". ").append(text(activity, "tv_b" + i)).append(" - ").append(text(activity, "tv_s" + i));
		}
		out.append("\nNews:");
		for (int i = 0; news.getAdapter() != null && i < news.getCount(); i++) {
			out.append("\n  ").append(((NewsItemBean) news.getItemAtPosition(i)).getTitle());
		}
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.scrollimage);
		// The banner's last child is the dot row, so one is subtracted; max keeps the count at 0
		// when the banner has no children.
		out.append("\nBanner images: ").append(Math.max(0, banner.getChildCount() - 1));
		System.out.println(out);
	}

	private static CharSequence text(MainActivity activity, String name) {
		// The tile views are looked up by resource name, because the loop builds the names tv_b1
		// to tv_b8 and tv_s1 to tv_s8 as strings.
		return ((TextView) activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()))).getText();
	}
}
