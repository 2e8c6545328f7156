package uv;

/** Callbacks of a UV index request. */
public class UvIndexCallbacks {
    public interface Listener {
        void onFailure();

        void onUvIndex(double uvi);
    }
}
