/*
 * Reuses the share library's callback activity unchanged under this package.
 */
package com.talmera.driver.ui;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
