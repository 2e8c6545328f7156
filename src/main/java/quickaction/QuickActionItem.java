package quickaction;

/**
 * One entry of a QuickActionPopup: an id that the listener switches on, a title and an icon.
 */
public class QuickActionItem {
    private final int actionId;
    private final String title;
    private final int iconRes;

    public QuickActionItem(int actionId, String title, int iconRes) {
        this.actionId = actionId;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
