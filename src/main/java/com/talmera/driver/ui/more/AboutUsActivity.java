/*
 * Web view screen with a fixed title text and title updates switched off.
 */
package com.talmera.driver.ui.more;

import com.dralalia.xldutils.activitys.WebViewActivity;

public class AboutUsActivity extends WebViewActivity {

    @Override
    protected boolean isTitleUpdateEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("关于我们");
    }
}
