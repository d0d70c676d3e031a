/*
 * Response model listing coupons. Each carries an ID, start and end time strings, and two flags
 * for applied and expired. Nothing here parses the times or derives isOutDated from endTime; both
 * flags are taken as given.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;

import java.util.List;

/**
 * 优惠卷列表
 */
public class Coupons extends BaseHttpMsgModel {
    public List<Coupon> coupons;

    public class Coupon {

        public String couponId;
        public String endTime;
        public String startTime;
        /**
         * Primitive flags read false when absent from the data.
         */
        public boolean isApply;
        public boolean isOutDated;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Accessor names follow the boolean pattern: isApply()/setIsApply and
         * isOutDated()/setIsOutDated.
         */
        public boolean isApply() {
            return isApply;
        }

        public void setIsApply(boolean isApply) {
            this.isApply = isApply;
        }

        public boolean isOutDated() {
            return isOutDated;
        }

        public void setIsOutDated(boolean isOutDated) {
            this.isOutDated = isOutDated;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
