/*
 * Keeps a set of scroll listeners at one shared vertical offset through a single process-wide
 * instance. A listener reports its own scroll through broadcastScroll. The manager stores the
 * value, clamped at 0, and pushes it to every other listener. A new listener is moved to the
 * stored offset as soon as it is added.
 */
package mobi.meldalio.sunrise.widget;

import java.util.ArrayList;
import java.util.List;

public class ScrollSyncManager {
    private static ScrollSyncManager instance;
    private List<ScrollListener> listeners;
    private int scrollY;

    private ScrollSyncManager() {
    }

    public static ScrollSyncManager getInstance() {
        if (instance == null) {
            instance = new ScrollSyncManager();
        }
        return instance;
    }

    /**
     * The listener gets the stored offset before it is added, so it starts aligned with the
     * others. That offset is 0 if nothing has been broadcast yet.
     */
    public void addListener(ScrollListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listener.onScrollPositionChanged(scrollY);
        this.listeners.add(listener);
    }

    public void removeListener(ScrollListener listener) {
        if (listeners != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * With no listeners the call returns without storing the value. A negative offset such as -12
     * is stored and sent as 0. The source is skipped so it is not told of its own scroll.
     */
    public void broadcastScroll(ScrollListener source, int scrollY) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
        this.scrollY = scrollY;
        for (ScrollListener listener : listeners) {
            if (listener != source) {
                listener.onScrollPositionChanged(scrollY);
            }
        }
    }

    public interface ScrollListener {
        void onScrollPositionChanged(int scrollY);
    }
}
