/*
 * Four public strings, downUrl, newVer, updateInfo and updateInterval, with no parsing or checks.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

public class UpdateInfoEntity extends BaseEntity {

    public String downUrl;
    public String newVer;
    public String updateInfo;
    public String updateInterval;

}
