/*
 * Builds a popup menu whose content is a single LinearLayout: each addActionItem call appends one
 * clickable text row with its icon, and show drops the popup below an anchor. A listener set at
 * any time before the tap receives the chosen item after the popup has closed.
 */
package quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import mobi.meldalio.sunrise.R;

/**
 * A small popup menu shown under an anchor view: one row (icon and title) per action item, laid
 * out in the given orientation. A tap closes the popup and reports the item.
 */
public class QuickActionPopup extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(QuickActionItem item);
    }

    private final Context context;
    /**
     * Holds the rows in the order they were added.
     */
    private final LinearLayout mItems;
    private OnItemSelectedListener mListener;

    /**
     * orientation is LinearLayout's: 0 lays the items side by side, 1 one under another.
     */
    public QuickActionPopup(Context context, int orientation) {
        super(context);
        this.context = context;
        mItems = new LinearLayout(context);
        mItems.setOrientation(orientation);
        setContentView(mItems);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimary)));
        setOutsideTouchable(true);
        // A focusable popup takes input focus, so the back key closes it; touches outside it close
        // it too.
        setFocusable(true);
    }

    public void addActionItem(final QuickActionItem item) {
        // The same dimension serves as padding on all four sides and as the gap between icon and
        // title.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.quickActionPadding);
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setTextColor(ContextCompat.getColor(context, R.color.color_text_primary));
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The icon sits at the start edge: left in left-to-right layouts, right in right-to-left
        // ones.
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        row.setCompoundDrawablePadding(padding);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports; with no listener set a tap only closes the popup.
                dismiss();
                if (mListener != null) {
                    mListener.onItemSelected(item);
                }
            }
        });
        mItems.addView(row);
    }

    public void setOnActionItemClickListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        // Places the popup's top-left corner at the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }
}
