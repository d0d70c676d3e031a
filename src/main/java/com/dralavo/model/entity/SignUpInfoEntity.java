/*
 * Holds one date string that keeps a fixed default until setDate; every getDate call logs the
 * value at info level.
 */
package com.dralavo.model.entity;

import android.util.Log;

import com.dralavo.model.base.BaseEntity;

public class SignUpInfoEntity extends BaseEntity {
	private String date="2013-05-20";
	
	
	public String getDate() {
		Log.i("date:", date);
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}


	@Override
	public String toString() {
		
		return "date :"+date+"\n";
	}
}
