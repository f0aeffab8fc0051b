/*
 * Base for fragments hosted by MainActivity. Subclasses supply init and addData. pgHandler shows
 * or dismisses one reused progress dialog by message, and toggle opens or closes the host's side
 * menu.
 */
package pts.lianshang.hangye.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import pts.lianshang.hangye.MainActivity;
import pts.lianshang.hangye.R;

@SuppressWarnings("deprecation")
public abstract class BaseFragment extends Fragment {

	private ProgressDialog progressDialog;

	abstract void init();

	abstract void addData(int TAG);

	/** 998 shows the progress dialog, 999 dismisses it when it is showing. */
	protected Handler pgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 998 && getActivity() != null) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage(getString(R.string.loading));
				}
				progressDialog.show();
			} else if (msg.what == 999 && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	public void toggle() {
		((MainActivity) getActivity()).toggle();
	}
}
