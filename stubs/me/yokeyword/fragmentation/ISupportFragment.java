// Stand-in for Fragmentation (me.yokeyword.fragmentation): the fragment side, with the members
// the app calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    /** Called once, the first time the fragment becomes visible to the user. */
    void onLazyInitView(Bundle savedInstanceState);

    /** Called each time the fragment becomes visible to the user. */
    void onSupportVisible();

    /** Called each time the fragment stops being visible to the user. */
    void onSupportInvisible();

    boolean isSupportVisible();

    /** Back pressed while this fragment is shown: true when it handled it. */
    boolean onBackPressedSupport();
}
