/*
 * Callbacks for a row swiped away, moved between positions, or finished dragging.
 */
package mobi.meldalio.sunrise.adapter;

public interface ItemTouchListener {

    void onItemSwiped(int position);

    void onItemMoved(int fromPosition, int toPosition);

    void onDragFinished();

}
