/*
 * Carries check-in data: the rules text, a prompt, whether the user has checked in and a list of
 * check-in dates. toString prints the list through each SignUpInfo's toString.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

public class SignUp extends BaseHttpMsgModel {

    public String activityRules;   // 活动规则
    public String signUpPrompt; // 签到提示
    /**
     * A primitive, so it reads false when never assigned.
     */
    public boolean isSign; // 是否签到
    public List<SignUpInfo> signUpInfos; // json数组

    public class SignUpInfo{
        public String date; // 签到日期

        @Override
        public String toString() {
            return "SignUpInfo{" +
                    "date='" + date + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SignUp{" +
                "activityRules='" + activityRules + '\'' +
                ", signUpPrompt='" + signUpPrompt + '\'' +
                ", isSign=" + isSign +
                ", signUpInfos=" + signUpInfos +
                '}';
    }
}
