/*
 * Response model that adds a single avatar field to the shared message base.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

public class BaseUserModel extends BaseHttpMsgModel {

    public String avatar;
}
