// Stand-in for the short-video SDK's search screen (not served by any registry): a plain host
// activity; the search page itself is not in the tree.
package com.draralio.sdk.ui.search;

import androidx.appcompat.app.AppCompatActivity;

public class YlSearchActivity extends AppCompatActivity {
    public void onSearch(String keyword) {
    }

    public void recordHistory(String keyword) {
    }
}
