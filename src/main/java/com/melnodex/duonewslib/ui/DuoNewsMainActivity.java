/*
 * Shows the news list: onCreate sets the activity_main_news layout and adds a DuoNewsFragment to
 * main_news_container under the tag "main_duo_news_fragment". It looks that tag up first, so a
 * fragment the FragmentManager already holds, such as one restored after recreation, is reused
 * instead of being added twice.
 */
package com.melnodex.duonewslib.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.ui.fragment.DuoNewsFragment;

public class DuoNewsMainActivity extends AppCompatActivity {

    private static final String TAG = "DuoNewsMainActivity";

    private void showNewsFragment() {
        FragmentManager manager = getSupportFragmentManager();
        DuoNewsFragment newsFragment = (DuoNewsFragment) manager.findFragmentByTag("main_duo_news_fragment");
        if (newsFragment == null) {
            newsFragment = new DuoNewsFragment();
        }
        newsFragment.setUserVisibleHint(true);
        if (newsFragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.main_news_container, newsFragment, "main_duo_news_fragment");
        // Unlike commit, this does not throw once the activity state has been saved, but the add
        // may then be lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_news);

        showNewsFragment();

    }


}
