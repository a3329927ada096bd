// Stand-in for the AMap search SDK: an input-suggestion request.
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;

    /**
     * Ignores city, which narrows suggestions in the real SDK.
     */
    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
    }
}
