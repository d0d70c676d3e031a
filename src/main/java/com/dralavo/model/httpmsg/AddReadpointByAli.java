package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

/**
 * Narrower counterpart of AddReadpoint that holds only payType and the orderInfo string.
 */
public class AddReadpointByAli extends BaseHttpMsgModel {
    public String payType;
    public String orderInfo;
}
