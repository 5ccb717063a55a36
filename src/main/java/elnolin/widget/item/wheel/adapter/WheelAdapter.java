package elnolin.widget.item.wheel.adapter;

/**
 * Items a WheelView shows.
 */
public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);
}
