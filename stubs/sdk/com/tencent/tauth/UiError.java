// Stand-in for QQ Connect (Tencent QQ sign-in SDK): an error report.
package com.tencent.tauth;

public class UiError {
    public UiError(int errorCode, String errorMessage, String errorDetail) {
    }
}
