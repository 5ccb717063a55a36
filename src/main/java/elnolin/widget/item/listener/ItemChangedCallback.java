package elnolin.widget.item.listener;

/**
 * Told of an item's value change as (previous value, new value).
 */
public interface ItemChangedCallback {

	public void onChanged(String oldValue, String newValue);
}
