package common.android.ui.myxlistview.listener;

/**
 * When the bounds of the view have changed the method is called  This method can be used to make appropriate choices , 
 * Eg for switching between the presentation of the layout.
 */
public interface IOnResizeListener {

	/**
	 * The new width and height come first, then the previous ones.
	 */
	public void OnResize(int w, int h, int oldw, int oldh);
}
