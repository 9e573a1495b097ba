/*
 * Builds the tab host in code and makes it the whole content view, with MainFragment under the tag
 * search and FilesFragment under files; the tests find the tabs and the search fragment by these
 * tags.
 */
package com.belrovio.looveo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

/**
 * The start: two tabs, Search (MainFragment) and Files (FilesFragment).
 */
public class MainActivity extends FragmentActivity {
    @Override // android.support.v4.app.FragmentActivity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentTabHost tabHost = new FragmentTabHost(this);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(tabHost.newTabSpec("search").setIndicator(getString(R.string.tab_search)), MainFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("files").setIndicator(getString(R.string.tab_files)), FilesFragment.class, null);
        setContentView(tabHost);
    }
}
