package elnolin.widget.item.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import elnolin.widget.item.wheel.adapter.WheelAdapter;

/**
 * Vertical wheel that shows its adapter's items around the current one and scrolls them by
 * dragging; with cyclic set, scrolling past the last item wraps to the first.
 */
public class WheelView extends View {

	/** Text size in pixels; an item is twice as high. */
	public int TEXT_SIZE = 24;

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;

	private int currentItem = 0;

	private boolean cyclic = false;

	private String label;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Distance dragged since the current item last changed, in pixels. */
	private float scrollOffset = 0;

	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the current index, cut back to the last item when the new adapter is shorter.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the adapter's items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
			currentItem = index;
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text drawn after the current item, e.g. a unit. */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	/**
	 * Index of the item this many places from the current one, or -1 where there is none.
	 */
	private int itemAt(int offset) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return -1;
		}
		int index = currentItem + offset;
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		float width = 0;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = 0; i < count; i++) {
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		}
		if (label != null) {
			width += paint.measureText(label) + TEXT_SIZE / 2;
		}
		int w = (int) width + TEXT_SIZE + getPaddingLeft() + getPaddingRight();
		int h = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		int itemHeight = getItemHeight();
		// Items are centred in the room the label leaves on the right.
		float labelWidth = label == null ? 0 : paint.measureText(label) + TEXT_SIZE / 4;
		float centerX = (getWidth() - labelWidth) / 2f;
		float centerY = getHeight() / 2f;
		float baseline = (paint.descent() + paint.ascent()) / 2;
		int around = getHeight() / itemHeight / 2 + 1;
		for (int offset = -around; offset <= around; offset++) {
			int index = itemAt(offset);
			if (index < 0) {
				continue;
			}
			paint.setFakeBoldText(offset == 0);
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), centerX, centerY + offset * itemHeight + scrollOffset - baseline, paint);
		}
		if (label != null) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			float textWidth = paint.measureText(adapter.getItem(currentItem));
			canvas.drawText(label, centerX + textWidth / 2 + TEXT_SIZE / 4, centerY - baseline, paint);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
	}

	/**
	 * Dragging down by one item height moves to the previous item, up to the next one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				int itemHeight = getItemHeight();
				while (scrollOffset > itemHeight / 2 && itemAt(-1) >= 0) {
					currentItem = itemAt(-1);
					scrollOffset -= itemHeight;
				}
				while (scrollOffset < -itemHeight / 2 && itemAt(1) >= 0) {
					currentItem = itemAt(1);
					scrollOffset += itemHeight;
				}
				break;
			default:
				scrollOffset = 0;
				break;
		}
		invalidate();
		return true;
	}
}
