/*
 * Runs a search screen that keeps three child fragments in one container and shows exactly one at
 * a time. Text typed into the input switches between the history and suggestion parts, while the
 * editor action, the go button or a call to onSearch switches to the results. onSearch writes the
 * keyword back into the input under the searching flag, so the text watcher leaves the results in
 * view. SearchHistoryFragment calls back into onSearch when a past word is tapped.
 */
package com.draralio.sdk.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.search.history.SearchHistoryFragment;
import com.draralio.sdk.ui.search.keyword.KeywordFragment;
import com.draralio.sdk.ui.search.result.SearchResultFragment;

/**
 * The search screen: an input over one of three parts, the search history while the input is empty,
 * suggestions while typing, and the results of a search.
 */
public class YlSearchActivity extends AppCompatActivity {
    private EditText input;
    private SearchHistoryFragment history;
    private KeywordFragment keyword;
    private SearchResultFragment result;
    /** Set while a search writes its keyword into the input, which then asks for no suggestions. */
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_search);
        FragmentManager manager = getSupportFragmentManager();
        // After a recreation the fragment manager still holds the three fragments under these
        // tags, so they are looked up before any new ones are made.
        history = (SearchHistoryFragment) manager.findFragmentByTag("history");
        keyword = (KeywordFragment) manager.findFragmentByTag("keyword");
        result = (SearchResultFragment) manager.findFragmentByTag("result");
        // Only history is checked: the three are added in one transaction, so they are present or
        // absent together.
        if (history == null) {
            history = new SearchHistoryFragment();
            keyword = new KeywordFragment();
            result = new SearchResultFragment();
            // commitNow attaches them at once, before the listeners below can call show or
            // keyword.searchByKeyword; keyword and result start hidden, so the history appears
            // first.
            manager.beginTransaction()
                    .add(R.id.search_content, history, "history")
                    .add(R.id.search_content, keyword, "keyword")
                    .add(R.id.search_content, result, "result")
                    .hide(keyword).hide(result)
                    .commitNow();
        }
        input = findViewById(R.id.search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by onSearch lands here too; the flag stops it from switching away from
                // the results.
                if (searching) return;
                String text = s.toString().trim();
                // Whitespace-only input such as "  " trims to empty and brings the history back.
                if (text.isEmpty()) {
                    show(history);
                } else {
                    show(keyword);
                    keyword.searchByKeyword(text);
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs the search, and returning true consumes it.
                searchInput();
                return true;
            }
        });
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput();
            }
        });
    }

    private void searchInput() {
        String text = input.getText().toString().trim();
        // Blank input does nothing, so there is neither a search nor an empty history entry.
        if (TextUtils.isEmpty(text)) return;
        onSearch(text);
        // Only searches started from the input are recorded here; a tap on a history word calls
        // onSearch directly.
        recordHistory(text);
    }

    /** Shows the results for keyword, with keyword in the input. */
    public void onSearch(String keyword) {
        searching = true;
        input.setText(keyword);
        // Puts the cursor after the keyword.
        input.setSelection(keyword.length());
        searching = false;
        InputMethodManager ime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard so the results are in view.
        if (ime != null) ime.hideSoftInputFromWindow(input.getWindowToken(), 0);
        show(result);
        result.search(keyword);
    }

    public void recordHistory(String keyword) {
        history.recordHistory(keyword);
    }

    private void show(Fragment part) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment each : new Fragment[]{history, keyword, result}) {
            if (each == part) transaction.show(each);
            else transaction.hide(each);
        }
        // commitAllowingStateLoss does not throw when this runs after the activity state has been
        // saved; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
