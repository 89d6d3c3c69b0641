package spark.app.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class SpannableStringUtils {

    /**
     * The text with its first occurrence of the clickable part made a link to the listener. A
     * text without that part has no link.
     */
    public SpannableString getPartlyClickableString(String text, String clickablePart, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(clickablePart);
        if (start >= 0) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }
            }, start, start + clickablePart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
