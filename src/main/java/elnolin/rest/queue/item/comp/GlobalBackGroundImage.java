/*
 * Background view that inflates one ImageView and shows either a supplied bitmap or a built-in
 * drawable chosen by a 1-based position.
 */
package elnolin.rest.queue.item.comp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;

/**
 * 登录与主界面的背景图：按偏好 bg（"BACK_GROUND_01" 到 "BACK_GROUND_06"）显示，ChangeBgEvent 时切换。
 */
public class GlobalBackGroundImage extends FrameLayout {

	private static final int[] BACK_GROUNDS = {R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03,
			R.drawable.bg_04, R.drawable.bg_05, R.drawable.bg_06};

	private ImageView imgBg;

	public GlobalBackGroundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.global_background, this);
		imgBg = (ImageView) findViewById(R.id.imgBg);
	}

	public void init(QueueApplication application) {
		String bg = application.getPlatform().getPreferencesMap().get("bg");
		// The digits after the prefix choose the drawable; e.g. "BACK_GROUND_03" gives 3, which
		// shows bg_03.
		setImgBg(Integer.parseInt(bg.substring("BACK_GROUND_".length())), null);
	}

	/**
	 * pos 为 1 到 6；bitmap 不为空时显示该图片。
	 */
	public void setImgBg(int pos, Bitmap bitmap) {
		if (bitmap != null) {
			imgBg.setImageBitmap(bitmap);
		} else if (pos >= 1 && pos <= BACK_GROUNDS.length) {
			imgBg.setImageResource(BACK_GROUNDS[pos - 1]);
		}
	}
}
