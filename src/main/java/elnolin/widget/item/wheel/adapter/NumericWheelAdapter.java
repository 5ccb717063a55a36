package elnolin.widget.item.wheel.adapter;

import android.content.Context;

/**
 * The whole numbers from minValue to maxValue, written with an optional String.format pattern
 * (for example "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;

	private int maxValue;

	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
