/*
 * Contract for the terms-of-use screen: a text area, a web view that can be shown, hidden or given
 * a URL, and a back-click listener.
 */
package spark.app.activity.opngo.legal.terms;

import spark.app.activity.MvpView;

public interface OpngoTermsOfUseView extends MvpView {
    interface OpngoTermsOfUseViewListener {
        void onBackButtonClick();
    }

    void setListener(OpngoTermsOfUseViewListener listener);

    void setTermsText(CharSequence text);

    void setWebViewVisibility(int visibility);

    void loadUrlIntoWebView(CharSequence charSequence);
}
