package pts.lianshang.hangye.control;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pts.lianshang.hangye.R;

public class GetDateFromHttp {

	private Context context;

	public GetDateFromHttp(Context context) {
		this.context = context;
	}

	/**
	 * GETs url and returns the body as UTF-8 text, or "" on any failure. With showError a failed
	 * request shows a Toast, so the calling thread needs a Looper.
	 */
	public String obtainData(String url, int timeoutMs, boolean showError) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			if (showError) {
				Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
			return "";
		}
	}
}
