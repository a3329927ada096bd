/*
 * Shows the service agreement in the inherited web view screen, with title updating turned off and
 * a fixed title set after the base setup.
 */
package com.talmera.driver.ui;

import com.dralalia.xldutils.activitys.WebViewActivity;

public class ServiceAgreementActivity extends WebViewActivity {

    @Override
    protected boolean isTitleUpdateEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("服务协议");
    }
}
