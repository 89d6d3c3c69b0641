/*
 * A self-contained layout that inflates component_history_content into itself and hosts a vertical
 * history list backed by its own HistoryAdapter. Every constructor runs init, so the view is set
 * up whether it is created in code or from XML. Its public methods just hand data, the click
 * listener and the filter index to that adapter.
 */
package spark.app.activity.opngo.menu.actions.history;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.spark.network.models.opngo.OpngoHistoryItem;

import java.util.ArrayList;

import spark.app.parking.R;
import spark.app.views.SpacesItemDecoration;

public class HistoryContent extends LinearLayout {

    private RecyclerView rvList;

    private HistoryAdapter adapter;

    public HistoryContent(Context context) {
        super(context);
        init();
    }

    public HistoryContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistoryContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot true makes the inflated views children of this LinearLayout, which lets
        // findViewById below find the list.
        LayoutInflater.from(getContext()).inflate(R.layout.component_history_content, this, true);
        rvList = findViewById(R.id.component_history_rv);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvList.setItemAnimator(new DefaultItemAnimator());

        // This is 1.5 dp in pixels, truncated to an int. At density 3.0 it is 4 px, and
        // setFirstTop then gets 3 × 4 = 12 px.
        int space = (int) (1.5f * Resources.getSystem().getDisplayMetrics().density);
        SpacesItemDecoration decoration = new SpacesItemDecoration(space, space, space, 0);
        decoration.setFirstTop(space * 3);
        rvList.addItemDecoration(decoration);

        adapter = new HistoryAdapter();
        rvList.setAdapter(adapter);
    }

    public void setData(ArrayList<OpngoHistoryItem> data) {
        adapter.setData(data);
    }

    /**
     * Counts only the rows on screen, so after filtering to a type with no items it returns false
     * even when data was set.
     */
    public boolean hasData() {
        return adapter.getItemCount() > 0;
    }

    public void setHistoryListener(HistoryAdapter.HistoryClickListener listener) {
        adapter.setListener(listener);
    }

    public void setFilter(int filter) {
        adapter.setFilter(filter);
    }
}
