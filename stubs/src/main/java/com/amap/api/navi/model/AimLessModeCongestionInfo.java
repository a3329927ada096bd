// Stand-in for the AMap navigation SDK: a type the app only names in listener signatures.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
