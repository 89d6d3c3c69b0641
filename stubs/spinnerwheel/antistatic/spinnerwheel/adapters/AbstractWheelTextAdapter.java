// Stand-in for android-spinnerwheel (not served here): an adapter giving the wheel one text view per item.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds an item view from the item layout (or a plain text view when none is set) and puts the
 * item's text into its text view.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    private int itemResourceId;
    private int itemTextResourceId;
    private Typeface textTypeface;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    public View getItem(int index, ViewGroup parent) {
        View view = itemResourceId == 0 ? new TextView(context)
                : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        View text = itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId);
        if (text instanceof TextView) {
            TextView textView = (TextView) text;
            textView.setText(getItemText(index));
            if (textTypeface != null) {
                textView.setTypeface(textTypeface);
            }
        }
        return view;
    }
}
