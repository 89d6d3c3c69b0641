/*
 * Shows a web page in a SparkWebView as one of the settings screens. The address comes from the
 * "url" fragment argument when it is present and non-empty, otherwise from the polly_faq_url
 * string resource. The view is bound in onCreateView and the page is loaded in onActivityCreated,
 * which runs after it, so the web view is set before loadUrl.
 */
package spark.app.activity.main.menu.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import spark.app.base.BaseFragment;
import spark.app.base.ScreenTag;
import spark.app.parking.R;
import spark.app.view.SparkWebView;

public class FAQFragment extends BaseFragment {
    private String url = null;
    private SparkWebView sparkWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faq, container, false);
        sparkWebView = v.findViewById(R.id.faq_swv);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Covers both a missing argument bundle and an empty string; FaqPreference creates this
        // fragment with no arguments, so its taps always land here.
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.polly_faq_url);
        }

        sparkWebView.loadUrl(url);
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.FAQ_FRAGMENT;
    }
}
