// Stand-in for the Tencent QQ open SDK: an error reported to an IUiListener.
package com.tencent.tauth;

public class UiError {
    /**
     * Only errorMessage exists in this stub, while Tencent's UiError also has errorCode and
     * errorDetail.
     */
    public String errorMessage;
}
