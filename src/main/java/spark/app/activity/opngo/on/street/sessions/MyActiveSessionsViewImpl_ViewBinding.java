/*
 * Wires four views of the active-sessions screen into fields of a MyActiveSessionsViewImpl and
 * later releases them. The constructor looks each id up under the given root view, and unbind
 * clears the same four fields.
 */
package spark.app.activity.opngo.on.street.sessions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class MyActiveSessionsViewImpl_ViewBinding implements Unbinder {

    private MyActiveSessionsViewImpl target;

    public MyActiveSessionsViewImpl_ViewBinding(MyActiveSessionsViewImpl target, View source) {
        this.target = target;

        target.loader = Utils.findRequiredViewAsType(source, R.id.active_sessions_liv, "field 'loader'", LoadingIndicatorView.class);
        target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.active_sessions_bar, "field 'topBarLayout'", TopBarLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.active_sessions_rv, "field 'rvList'", RecyclerView.class);
        // emptyState is bound as a plain View, since no narrower type is asked of it.
        target.emptyState = Utils.findRequiredView(source, R.id.active_sessions_ll_empty_state, "field 'emptyState'");
    }

    @Override
    public void unbind() {
        MyActiveSessionsViewImpl target = this.target;
        // The target is nulled on the first unbind, so a second call lands here and throws; each
        // binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loader = null;
        target.topBarLayout = null;
        target.rvList = null;
        target.emptyState = null;
    }
}
