package com.talmera.driver.wxapi;

import com.umeng.socialize.i.b.a_2;

public class WXEntryActivity extends a_2 {
}
