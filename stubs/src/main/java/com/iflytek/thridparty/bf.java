// Stand-in for the iFlytek speech SDK (obfuscated internals): the owner that the tree's bi forwards to; it keeps the last call.
package com.iflytek.thridparty;

class bf {

    String lastText;
    int lastCode;

    static void access$2300(bf owner, String text, int code) {
        owner.lastText = text;
        owner.lastCode = code;
    }
}
