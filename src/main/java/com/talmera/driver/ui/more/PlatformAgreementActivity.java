/*
 * Web view screen for the platform agreement: it answers false to isTitleUpdateEnabled and sets a
 * fixed title once base setup finishes.
 */
package com.talmera.driver.ui.more;

import com.dralalia.xldutils.activitys.WebViewActivity;

public class PlatformAgreementActivity extends WebViewActivity {

    @Override
    protected boolean isTitleUpdateEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("平台协议");
    }
}
