/*
 * Hosts the two tab fragments in one container and switches between them by hiding one and showing
 * the other, so each keeps its state. On first start, both fragments are added with tags and the
 * account tab is hidden. After recreation, they are found again by tag. onTabClicked keeps the
 * selected tab button in step with the fragment that is shown.
 */
package com.altebex.piaopiao.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.view.fragment.AccountFragment;
import com.altebex.piaopiao.view.fragment.HomePageFragment;

/**
 * The launcher: the home tab and the account tab.
 */
public class MainActivity extends FragmentActivity {

    HomePageFragment homePageFragment;
    AccountFragment accountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // The fragment manager has brought the tabs back with their shown state.
            homePageFragment = (HomePageFragment) getSupportFragmentManager().findFragmentByTag("home");
            accountFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag("account");
            // A hidden home fragment means the account tab was showing, so that button is marked
            // selected.
            findViewById(homePageFragment.isHidden() ? R.id.tab_account : R.id.tab_home).setSelected(true);
            return;
        }
        homePageFragment = new HomePageFragment();
        accountFragment = new AccountFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, homePageFragment, "home")
                .add(R.id.main_content, accountFragment, "account")
                .hide(accountFragment)
                .commit();
        findViewById(R.id.tab_home).setSelected(true);
    }

    public void onTabClicked(View view) {
        // Any view other than tab_home is treated as the account tab.
        boolean home = view.getId() == R.id.tab_home;
        findViewById(R.id.tab_home).setSelected(home);
        findViewById(R.id.tab_account).setSelected(!home);
        getSupportFragmentManager().beginTransaction()
                .show(home ? homePageFragment : accountFragment)
                .hide(home ? accountFragment : homePageFragment)
                .commit();
    }
}
