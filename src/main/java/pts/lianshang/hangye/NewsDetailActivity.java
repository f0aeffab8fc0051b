package pts.lianshang.hangye;

import android.app.Activity;

/** A screen outside this code: HomeFragment starts it with the extras "id" (and "title"). */
public class NewsDetailActivity extends Activity {
}
