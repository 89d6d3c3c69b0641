/*
 * Turns a list of BoardingItem entries into ViewPager pages, one per entry, by inflating a page
 * layout and filling its title, text and image from that entry's resource ids. Each page view is
 * itself the key the pager keeps, so instantiation adds it to the container, destroying removes
 * it, and an identity check matches the two.
 */
package spark.app.activity.opngo.account.unsigned;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import spark.app.parking.R;

public class BoardingPagerAdapter extends PagerAdapter {
    private Context context;
    private List<BoardingItem> boardingItems;

    public BoardingPagerAdapter(Context context, List<BoardingItem> boardingItems) {
        this.context = context;
        this.boardingItems = boardingItems;
    }

    @Override
    public int getCount() {
        // The count is read from the list given at construction on every call, so it follows that
        // list's current size.
        return boardingItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout is inflated with attachToRoot false and added explicitly below, because the
        // adapter must put the page into the container itself before returning it.
        View view = LayoutInflater.from(context).inflate(R.layout.opngo_boarding_item, container, false);
        TextView titleTextView = view.findViewById(R.id.item_opngo_boarding_tv_title),
                textTextView = view.findViewById(R.id.item_opngo_boarding_tv_text);
        ImageView imageView = view.findViewById(R.id.item_opngo_boarding_iv_title);
        BoardingItem boardingItem = boardingItems.get(position);
        titleTextView.setText(context.getString(boardingItem.titleRes));
        textTextView.setText(context.getString(boardingItem.textRes));
        imageView.setImageResource(boardingItem.imageRes);
        container.addView(view);
        // Returning the view as the key is what lets isViewFromObject rely on plain identity.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
