/*
 * One container first holds HotWordFragment; the first non-empty search replaces it with a
 * SearchResultFragment. Later searches reuse that fragment through setQuery. A search comes from
 * the button, which uses the trimmed text, or from a tapped hot word, which is also copied into
 * the edit box.
 */
package com.melnodex.duonewslib.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.ui.fragment.HotWordFragment;
import com.melnodex.duonewslib.ui.fragment.SearchResultFragment;
import com.melnodex.duonewslib.util.StringUtils2;

/**
 * News search: the hot words first, then the results of the typed or tapped keyword. The extra
 * "search_type" is passed on to the result list.
 */
public class SearchActivity extends AppCompatActivity implements HotWordFragment.OnWordClickListener,
        View.OnClickListener {

    private EditText searchEdit;

    private SearchResultFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        findViewById(R.id.search_button).setOnClickListener(this);
        // After a recreation the fragment manager restores the fragments itself, so adding here
        // again would stack a second HotWordFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_container, new HotWordFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        search(searchEdit.getText().toString().trim());
    }

    @Override
    public void onWordClick(String word) {
        // Mirrors the tapped word in the box, so that a later button press searches the same word.
        searchEdit.setText(word);
        search(word);
    }

    private void search(String keyword) {
        // Blank input does nothing: the button path trims first, so text made only of spaces ends
        // here.
        if (StringUtils2.isEmpty(keyword)) {
            return;
        }
        // Created only once per activity instance; after that each search only changes the query
        // of the existing fragment.
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
            Bundle args = new Bundle();
            // A missing extra gives type 0.
            args.putInt("search_type", getIntent().getIntExtra("search_type", 0));
            resultFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_container, resultFragment)
                    .commit();
        }
        // commit() is scheduled, not immediate, so on the first search setQuery reaches the
        // fragment before it is attached.
        resultFragment.setQuery(keyword, "搜索");
    }
}
