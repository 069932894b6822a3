// Stand-in for iFlytek MSC (com.iflytek.cloud): InitListener, told the recognizer's init result.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
