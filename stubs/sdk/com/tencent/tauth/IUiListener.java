// Stand-in for QQ Connect (Tencent QQ sign-in SDK, old 3-method listener): the result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
