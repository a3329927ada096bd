// Stand-in for the AMap navigation SDK (tbt engine): a type the app only names in listener signatures.
package com.autonavi.tbt;

public class NaviStaticInfo {
}
