/*
 * A banner that addData fills with the given images and a row of dots along the bottom; show(0)
 * then marks the first image. With more than one image, the next Runnable reposts itself every
 * 3000 ms, moving current on and wrapping at the end. A click on any image goes to the single
 * listener. Set the two colours before addData, because show reads them. Leaving the window
 * cancels the loop.
 */
package pts.lianshang.hangye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The banner: shows its images one at a time and moves on to the next by itself, with one
 * indicator dot per image; the shown image's dot has the selected colour.
 */
public class ScrollImageView extends FrameLayout {

	public interface CurrentItemClickListener {
		void onCurrentClick(View currentView);
	}

	private static final long INTERVAL_MS = 3000;

	private List<ImageView> images;
	private final LinearLayout dots;
	private int current;
	private int selectedColor, unSelectColor;
	private CurrentItemClickListener clickListener;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Example: with 3 images and current 2, (2 + 1) % 3 = 0, so the banner wraps back to
			// the first image.
			show((current + 1) % images.size());
			postDelayed(this, INTERVAL_MS);
		}
	};

	private final OnClickListener imageClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onCurrentClick(v);
			}
		}
	};

	public ScrollImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
	}

	public void setSelectedDrawableColor(int color) {
		selectedColor = color;
	}

	public void setUnSelectDrawableColor(int color) {
		unSelectColor = color;
	}

	public void setCurrentClickListener(CurrentItemClickListener listener) {
		clickListener = listener;
	}

	public void addData(List<ImageView> list) {
		// Removing the pending step first keeps a second call from starting a second loop that
		// would index a list of a different size.
		removeCallbacks(next);
		removeAllViews();
		dots.removeAllViews();
		images = list;
		// 8 dp in pixels. At density 2 each dot is 16 px, with 8 px margins at the sides and 16 px
		// above and below.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (ImageView image : list) {
			image.setOnClickListener(imageClick);
			addView(image);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, size, size / 2, size);
			dots.addView(new View(getContext()), params);
		}
		// Added last, so the dot row draws over the images and sits at child index images.size().
		addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		if (!list.isEmpty()) {
			show(0);
			if (list.size() > 1) {
				postDelayed(next, INTERVAL_MS);
			}
		}
	}

	private void show(int index) {
		current = index;
		for (int i = 0; i < images.size(); i++) {
			images.get(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
			// Dot i belongs to image i because both were added in the same loop.
			dots.getChildAt(i).setBackgroundColor(i == index ? selectedColor : unSelectColor);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
