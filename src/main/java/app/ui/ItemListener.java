/*
 * Receives notice, by integer id, when an item is selected or removed.
 */
package app.ui;

public interface ItemListener {
    void onItemSelected(int id);

    void onItemRemoved(int id);
}
