// Stand-in for the AMap search SDK: a route result type that the app only names in listener signatures.
package com.amap.api.services.route;

public class WalkRouteResult {
}
