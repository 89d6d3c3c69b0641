// Stand-in for android-spinnerwheel (not served here): a wheel adapter over a list of items.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

import java.util.List;

/**
 * Shows each item of the list by its toString(); subclasses override getItemText to format it.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    protected List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = items.get(index);
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
