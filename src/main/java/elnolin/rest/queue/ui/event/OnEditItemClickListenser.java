/*
 * Callback interface whose implementers receive a LoginEditItem through either of two separate
 * click methods.
 */
package elnolin.rest.queue.ui.event;

import elnolin.rest.queue.item.comp.LoginEditItem;

public abstract interface OnEditItemClickListenser
{
  public abstract void clickEditItemEvent(LoginEditItem loginEditItem);

  public abstract void clickEditMoreEvent(LoginEditItem loginEditItem);
}
