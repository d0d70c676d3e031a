/*
 * Keeps coupon entities both in the cached list inherited from EntityManagerBase and in their
 * table, behind one shared instance created on first use. add writes to both, and getAll returns a
 * typed copy of the list.
 */
package com.dralavo.db.Manager;

import android.content.Context;

import com.dralavo.db.EntityManagerBase;
import com.dralavo.model.entity.CouponEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CouponsEntityManager extends EntityManagerBase {
    private static CouponsEntityManager instance;

    public CouponsEntityManager(Context context) throws SQLException {
        super(context, CouponEntity.class);
    }

    public static synchronized CouponsEntityManager getInstance(Context context) throws SQLException {
        if (instance == null) {
            synchronized (CouponsEntityManager.class) {
                if (instance == null) {
                    instance = new CouponsEntityManager(context);
                }
            }
        }
        return instance;
    }

    public void add(CouponEntity coupons) throws SQLException {
        entityList.add(coupons);
        addToDatabase(coupons);
    }

    /**
     * Returns a new list, so callers can change it without changing the cache. It may be empty
     * until the background load finishes.
     */
    public List<CouponEntity> getAll() {
        List<CouponEntity> couponsList = new ArrayList<CouponEntity>();
        for (Object obj : entityList) {
            CouponEntity couponEntity = (CouponEntity) obj;
            couponsList.add(couponEntity);
        }
        return couponsList;
    }
}
