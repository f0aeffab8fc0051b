/*
 * Drives MainActivity under Robolectric against an HttpServer on a free local port that serves the
 * test's home JSON and types JSON on two paths. Each test launches the activity, runs the main
 * looper until both answers have filled the views, then checks views, started intents and
 * fragments. home, types and gate are volatile because the test thread changes them while server
 * threads read them.
 */
package pts.lianshang.hangye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import pts.lianshang.hangye.control.SaveInfoService;
import pts.lianshang.hangye.data.InterfaceValues;

/** What the home page does, through MainActivity, against a local server that answers the test's JSON. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * The second type has one sub-type, so the tap test expects it to open the sub-type screen
	 * while the first type opens the news list.
	 */
	private static final String TYPES = json("[{'ptsid':'3','name':'Headlines'},"
			+ "{'ptsid':'4','name':'Markets','list':[{'ptsid':'41','name':'Prices'}]}]");
	/**
	 * The three banners are an in-app company target, a web address without a scheme, and one with
	 * no target at all. The eight tiles mix in-app and web targets, and tiles 2 and 4 are expected
	 * to open nothing. The two news items come last.
	 */
	private static final String HOME = json("{'list_banner':[{'lurl':'0','url_name':'gongsi_opt','url_id':'12'},"
			+ "{'lurl':'1','url':'www.example.com'},{'title':'no target'}],'list_banner2':["
			+ tile(1, "'lurl':'0','url_name':'member_opt','url_id':'5'") + tile(2, "'lurl':'0','url_name':'news_opt','url_id':'0'")
			+ tile(3, "'lurl':'0','url_name':'gongsi_opt','url_id':'7'") + tile(4, "'lurl':'1','url':'not an address'")
			+ tile(5, "'lurl':'1','url':'www.a.com'") + tile(6, "'lurl':'0','url_name':'news_opt','url_id':'6'")
			+ tile(7, "'lurl':'1','url':'https://b.org/x'") + tile(8, "'lurl':'0','url_name':'member_opt','url_id':'8'")
			+ "],'list_news':[{'id':'101','title':'First'},{'id':'102','title':'Second'}]}");

	private HttpServer server;
	private volatile String home = HOME, types = TYPES;
	/**
	 * A count of zero lets every answer through at once; a test that sets a count of 1 holds all
	 * answers until it counts down.
	 */
	private volatile CountDownLatch gate = new CountDownLatch(0);
	private MainActivity activity;

	/**
	 * Single quotes keep the JSON readable in Java source and are swapped for double quotes here,
	 * so no value may contain an apostrophe.
	 */
	private static String json(String text) {
		return text.replace('\'', '"');
	}

	private static String tile(int n, String target) {
		// Example: tile(8, t) gives ",{'title':'T8','instructions':'D8','color':'#000008',t}",
		// where the leading comma joins it to tile 7. n must stay a single digit to keep six hex
		// digits in the colour.
		return (n > 1 ? "," : "") + "{'title':'T" + n + "','instructions':'D" + n + "','color':'#00000" + n + "'," + target + "}";
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 asks for any free port. URL_BASE is static, so it is pointed at that port before
		// any activity is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/index_json.php", exchange -> answer(exchange, home, 300)); // the news types answer is saved first
		server.createContext("/article_json.php", exchange -> answer(exchange, types, 0));
		// A cached pool answers requests on separate threads, so one delayed answer does not hold
		// back the other.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		InterfaceValues.URL_BASE = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/**
	 * Waits for gate, then for delayMs, then sends body. An interrupt is rethrown as IOException
	 * because the handler may only throw that.
	 */
	private void answer(HttpExchange exchange, String body, long delayMs) throws IOException {
		try {
			gate.await();
			Thread.sleep(delayMs);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		byte[] bytes = body.getBytes("UTF-8");
		// HttpServer reads -1 as no body and 0 as a chunked body of any length, so an empty answer
		// must send -1.
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Runs main-looper tasks every 10 ms, up to 500 times (about 5 s), until done holds, and fails
	 * otherwise. The last 50 ms pause and idle let work posted just as done turned true finish.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void launch() throws InterruptedException {
		// setup takes the activity to resumed. The tabs come from the types answer and tv_b8 from
		// the home answer, so the wait covers both requests.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> tabs() != null && tabs().getChildCount() > 0 && text(R.id.tv_b8).length() > 0);
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private ViewGroup tabs() {
		return view(R.id.linear_news_type);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Activity.onBackPressed does first; Robolectric's shadow of it only finishes. */
	private void back() {
		// popBackStackImmediate returns false when the back stack is empty, so the assertion also
		// checks that the screen was added to the back stack.
		assertTrue(activity.getFragmentManager().popBackStackImmediate());
	}

	private Intent nextStarted() {
		// Takes the next recorded startActivity intent off the queue, or null when none is left,
		// so each call uses up one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Fragment screen(String tag) {
		return activity.getFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void startShowsTitleBarSearchBannerTilesTabsAndList() throws Exception {
		launch();
		assertEquals(View.GONE, view(R.id.tv_title).getVisibility());
		for (int id : new int[] { R.id.iv_title, R.id.iv_title_left, R.id.iv_title_right }) {
			assertNotNull(((ImageView) view(id)).getDrawable());
		}
		for (int id : new int[] { R.id.linear_search, R.id.scrollimage, R.id.relative_8, R.id.listview }) {
			assertTrue(view(id).isShown());
		}
		assertEquals(View.GONE, view(R.id.menu).getVisibility());
	}

	@Test
	public void homeAnswerFillsBannerTilesAndNews() throws Exception {
		launch();
		// All three banner entries, including the one without a target, become images.
		assertEquals(3 + 1, ((ViewGroup) view(R.id.scrollimage)).getChildCount()); // three images and the dots
		assertEquals("T1", text(R.id.tv_b1));
		assertEquals("D8", text(R.id.tv_s8));
		// Tile 8's colour "#000008" is expected as the opaque int 0xFF000008.
		assertEquals(0xFF000008, ((ColorDrawable) view(R.id.relative_8).getBackground()).getColor());
		ListView list = view(R.id.listview);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Second", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
		// the two request threads end once their answers are in
		waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().endsWith("HomeFragment$DataRunnable")));
	}

	@Test
	public void newsTypesBecomeQuarterWidthTabs() throws Exception {
		launch();
		assertEquals(2, tabs().getChildCount());
		assertEquals("Markets", ((TextView) tabs().getChildAt(1)).getText().toString());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 4, tabs().getChildAt(1).getLayoutParams().width);
	}

	@Test
	public void offlineFillsTheViewsFromTheLastAnswersThatParsed() throws Exception {
		launch();
		// Each launch builds a new activity over the same app data. The second launch receives the
		// newer home answer; the third receives bad JSON and an empty types answer, which the test
		// expects to leave the stored views in place without a toast.
		home = HOME.replace("T1", "Newer");
		launch();
		home = "not json";
		types = "";
		launch();
		assertEquals("Newer", text(R.id.tv_b1));
		assertEquals(2, tabs().getChildCount());
		assertNull(ShadowToast.getLatestToast());

		// With the server gone, requests fail, yet the views are still expected from the last good
		// answers, now with the net_error toast.
		server.stop(0);
		server = null;
		launch();
		assertEquals("Newer", text(R.id.tv_b1));
		assertEquals("Markets", ((TextView) tabs().getChildAt(1)).getText().toString());
		assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void progressShowsWhileTheHomeRequestRuns() throws Exception {
		// Holding every answer keeps the home request running, so the progress dialog stays up and
		// the tiles stay empty until countDown.
		gate = new CountDownLatch(1);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(R.id.tv_b1));
		gate.countDown();
		waitFor(() -> text(R.id.tv_b1).equals("T1"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void memberButtonOpensLoginWithoutTokenAndMemberCentreWithOne() throws Exception {
		launch();
		click(R.id.iv_title_left);
		assertNotNull(screen("7"));
		back();
		// commit writes the token synchronously to the same preferences file that SaveInfoService
		// reads.
		activity.getSharedPreferences(SaveInfoService.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("token", "abc").commit();
		click(R.id.iv_title_left);
		// The earlier back popped the login screen, so a null here shows that login was not opened
		// again.
		assertNull(screen("7"));
		assertNotNull(screen("4"));
	}

	@Test
	public void columnButtonOpensThenClosesTheSideMenu() throws Exception {
		launch();
		click(R.id.iv_title_right);
		assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
		click(R.id.iv_title_right);
		assertEquals(View.GONE, view(R.id.menu).getVisibility());
	}

	@Test
	public void searchBarOpensTheSearchScreenOverTheHomePage() throws Exception {
		launch();
		click(R.id.linear_search);
		assertTrue(screen("0").isAdded());
		assertTrue(screen("home").isHidden());
	}

	@Test
	public void everyTileOpensItsTarget() throws Exception {
		launch();
		Object[][] expected = { { ShopListActivity.class, 5 }, null, { ProductListActivity.class, 7 }, null,
				{ "http://www.a.com" }, { NewsListActivity.class, 6 }, { "https://b.org/x" }, { ShopListActivity.class, 8 } };
		int[] tiles = { R.id.relative_1, R.id.relative_2, R.id.relative_3, R.id.relative_4, R.id.relative_5,
				R.id.relative_6, R.id.relative_7, R.id.relative_8 };
		for (int i = 0; i < tiles.length; i++) {
			click(tiles[i]);
			Intent intent = nextStarted();
			if (expected[i] == null) {
				assertNull("tile " + (i + 1), intent);
			} else if (expected[i].length == 1) {
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertEquals(expected[i][0], intent.getDataString());
			} else {
				assertEquals(((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
				// Tiles are expected to pass the id as an Integer parsed from url_id, while the
				// banner test expects the string itself.
				assertEquals(expected[i][1], intent.getExtras().get("id"));
				// The title extra is expected to be the tile's instructions text, D1 to D8.
				assertEquals("D" + (i + 1), intent.getStringExtra("title"));
			}
		}
	}

	@Test
	public void bannerTapOpensTheCompanyOrTheWebAddress() throws Exception {
		launch();
		ViewGroup banner = view(R.id.scrollimage);
		banner.getChildAt(0).performClick();
		Intent intent = nextStarted();
		assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("12", intent.getExtras().get("id"));
		banner.getChildAt(1).performClick();
		assertEquals("http://www.example.com", nextStarted().getDataString());
		banner.getChildAt(2).performClick();
		assertNull(nextStarted());
	}

	@Test
	public void bannerMovesOnByItselfAndMarksTheShownImage() throws Exception {
		launch();
		ViewGroup banner = view(R.id.scrollimage);
		// Index 3 is the dot row, which comes after the three images.
		ViewGroup dots = (ViewGroup) banner.getChildAt(3);
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
		assertEquals(0xFFFFFF00, ((ColorDrawable) dots.getChildAt(0).getBackground()).getColor());
		// Advances the paused main-looper clock by exactly INTERVAL_MS, so the banner's step runs
		// once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.INVISIBLE, banner.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
		assertEquals(0xFFFFFFFF, ((ColorDrawable) dots.getChildAt(0).getBackground()).getColor());
		assertEquals(0xFFFFFF00, ((ColorDrawable) dots.getChildAt(1).getBackground()).getColor());
	}

	@Test
	public void newsItemTapOpensItsDetail() throws Exception {
		launch();
		ListView list = view(R.id.listview);
		// Position 1 is the second news item, whose id is "102".
		list.performItemClick(null, 1, 1);
		Intent intent = nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("102", intent.getStringExtra("id"));
	}

	@Test
	public void tabTapOpensSubTypesOrTheNewsList() throws Exception {
		launch();
		tabs().getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping "Markets", which has sub-types, is expected to add the fragment tagged "6" with
		// its ptsid and tab position as arguments instead of starting an activity.
		assertEquals("4", screen("6").getArguments().getString("id"));
		assertEquals(1, screen("6").getArguments().getInt("pos"));
		assertNull(nextStarted());
		tabs().getChildAt(0).performClick();
		Intent intent = nextStarted();
		assertEquals(NewsListActivity.class.getName(), intent.getComponent().getClassName());
		// Expected as the integer 3, parsed from ptsid "3".
		assertEquals(3, intent.getExtras().get("id"));
		assertEquals("Headlines", intent.getCharSequenceExtra("title").toString());
	}

	@Test
	public void scrollPositionIsRestoredWhenTheHomePageShowsAgain() throws Exception {
		launch();
		ScrollView scrollView = view(R.id.scrollview);
		scrollView.scrollTo(0, 120);
		click(R.id.linear_search);
		// Reset while the page is hidden, so the final check shows that the home page restores 120
		// itself.
		scrollView.scrollTo(0, 0); // as a layout pass or a focus change may do while the page is hidden
		back();
		assertFalse(screen("home").isHidden());
		assertEquals(120, scrollView.getScrollY());
	}
}
