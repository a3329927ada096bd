// Stand-in for the iFlytek speech SDK (obfuscated internals): the callback that the tree's bi implements.
package com.iflytek.thridparty;

interface bd {
    void a(String text, int code);
}
