/*
 * Holds one coupon's id, two status flags, and start and end times kept as text; every field is
 * public and also has a getter and setter. Nothing here derives isOutDated from endTime, so the
 * flag is only what a caller set.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

/**
 * Description: 红包相关信息
 */
public class CouponEntity extends BaseEntity {

	public long couponId;
	public boolean isApply;
	public boolean isOutDated;
	public String startTime;
	public String endTime;
	
	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}
	
	public boolean getisOutDated() {
		return isOutDated;
	}

	public void setOutDated(boolean isOutDated) {
		this.isOutDated = isOutDated;
	}
	
	public boolean getisApply() {
		return isApply;
	}

	public void setApply(boolean isApply) {
		this.isApply = isApply;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public String toString() {
		// Each field goes on its own line, with a space after every newline, so the result ends in
		// a newline followed by a space.
		String out = "";
		out += "couponId: " + couponId + " \n ";
		out += "isOutDated: " + isOutDated + " \n ";
		out += "isApply: " + isApply + " \n ";
		out += "startTime: " + startTime + " \n ";
		out += "endTime: " + endTime + " \n ";
		return out;
	}

}
