// Stand-in for the short-video SDK's search suggestion entry (not served by any registry).
package com.draralio.sdk.ui.search.keyword;

import android.text.SpannableString;

public class SearchEntity {
    private final String title;
    private final SpannableString spannable;

    public SearchEntity(String title, SpannableString spannable) {
        this.title = title;
        this.spannable = spannable;
    }

    public String getTitle() {
        return title;
    }

    public SpannableString getSpannable() {
        return spannable;
    }
}
