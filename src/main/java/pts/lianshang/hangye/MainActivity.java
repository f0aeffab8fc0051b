package pts.lianshang.hangye;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pts.lianshang.hangye.fragment.HomeFragment;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

	private View menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		setContentView(R.layout.activity_main);
		menu = findViewById(R.id.menu);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.content, new HomeFragment(), "home").commit();
		}
	}

	/**
	 * Shows the screen for index (0 search, 4 member centre, 6 news type with sub-types, 7 login)
	 * above the shown one, on the back stack. Those screens are outside this code, so a plain
	 * Fragment stands for each.
	 */
	public void switchContentFragment(int index, Bundle bundle) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (Fragment shown : getFragmentManager().getFragments()) {
			if (!shown.isHidden()) {
				ft.hide(shown);
			}
		}
		Fragment fragment = new Fragment();
		fragment.setArguments(bundle);
		ft.add(R.id.content, fragment, String.valueOf(index)).addToBackStack(null).commit();
	}

	/** Shows the side menu when it is hidden, and hides it when it is shown. */
	public void toggle() {
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
