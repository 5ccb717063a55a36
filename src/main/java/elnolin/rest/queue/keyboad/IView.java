/*
 * Setup and visibility contract for inflated keypad views such as SmallNumButtonView.
 */
package elnolin.rest.queue.keyboad;

public interface IView {
	public void init();
	
	public void initMainView();
	
	public void setVisibility(int vis);
}
