/*
 * Declares no fields or methods; everything comes from BaseEntity.
 */
package com.dralavo.model.entity;

import com.dralavo.model.base.BaseEntity;

public class SubmitOrderEntity extends BaseEntity {
}
