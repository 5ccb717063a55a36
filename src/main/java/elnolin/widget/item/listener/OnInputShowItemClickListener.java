package elnolin.widget.item.listener;

import android.view.View;

/**
 * Told when an InputShowItem or ImageInfoItem takes a new value: the item, its baseline, its new
 * value and whether the two differ.
 */
public interface OnInputShowItemClickListener {

	public void onInputShowItemClick(View view, String oldValue, String newValue, boolean changed);
}
