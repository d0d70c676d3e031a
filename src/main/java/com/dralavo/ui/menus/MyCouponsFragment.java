/*
 * Lists the user's coupons and, depending on the title passed in the activity's intent bundle,
 * lets a usable coupon either pay for the current book or return to the book city. On setup the
 * fragment registers with three shared controllers, asks for pay data and the coupon list, and
 * fills two lists from the coupon callback: every coupon, and the subset that is neither applied
 * nor outdated. A checkbox switches the adapter between the two lists. Controller callbacks drive
 * the loading, content and error states of the MultiStateView, and onDestroy removes the three
 * listeners again.
 */
package com.dralavo.ui.menus;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.ui.BaseListAdapter;
import com.dralavo.common.ui.BaseViewHolder;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.controller.CouponsController;
import com.dralavo.controller.Pay.PayDataController;
import com.dralavo.controller.Pay.SubmitOrder4AndroidController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.Coupons;
import com.dralavo.model.httpmsg.PayType;
import com.dralavo.model.httpmsg.SubmitBook;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsFragment extends BaseFragment implements PayDataController.PayDataAndroidListener,
        CouponsController.CouponsListener, CouponsController.AddCouponsListener, SubmitOrder4AndroidController
        .SubmitOrder4AndroidListener, View.OnClickListener {

    @Bind(R.id.base_content)
    protected MultiStateView content;
    @Bind(R.id.list_coupons)
    protected ListView list;
    @Bind(R.id.my_tiket_topbar)
    protected ViewGroup tiketTopbar;
    @Bind(R.id.checkBox_ticket_state)
    protected CheckBox checkBox;
    /**
     * Set by the pay data callback and read when a usable coupon is tapped in select mode to build
     * the order.
     */
    private BookEntity book;
    private PayType payType;
    private CouponsAdapter couponsAdapter;
    public static final String TITLE_MY_COUPON = "我的卡券";
    public static final String TITLE_SELECT_COUPON = "选择兑换券";
    /**
     * Decides which click action the adapter gives usable rows; read on every row render.
     */
    private String title;
    /**
     * Every coupon from the last successful fetch; shown while the checkbox is unchecked.
     */
    private List<Coupons.Coupon> coupons;
    /**
     * Coupons that are neither applied nor outdated; shown while the checkbox is checked.
     */
    private List<Coupons.Coupon> couponsOnlyUse;

    public static MyCouponsFragment newInstance(Bundle args) {
        MyCouponsFragment fragment = new MyCouponsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mycoupons;
    }

    @Override
    protected void initParams(View view) {

        // Loading stays on screen until a coupon callback switches it to content or error.
        content.setViewState(MultiStateView.ViewState.LOADING);

        // Listeners are registered before the two requests below so that their callbacks reach
        // this fragment.
        LocalApp.getInstance().mCouponsController.addListener(this);
        LocalApp.getInstance().payDataController.addListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.addListener(this);

        LocalApp.getInstance().payDataController.notifyAllData();
        LocalApp.getInstance().mCouponsController.getCoupons(getActivity());

        Bundle bundle = this.getActivity().getIntent().getBundleExtra("bundle");
        // Without a TITLE entry the fragment behaves as the my-coupons screen.
        this.title = bundle.getString("TITLE", TITLE_MY_COUPON);

        getBaseActivity().setCenterTitleText(title);

        // Both lists are created once here and afterwards only cleared and refilled, so the
        // references handed to the adapter stay the ones that get updated.
        this.coupons = new ArrayList<>();
        this.couponsOnlyUse = new ArrayList<>();
        couponsAdapter = new CouponsAdapter(getActivity(), coupons, R.layout.item_coupons);
        list.setAdapter(couponsAdapter);

        getBaseActivity().showLeftBack();
        getBaseActivity().setRightTitleText("添加").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the common activity with the "add_conpons" key.
                IntentUtil.forWordCommonActivity(MyCouponsFragment.this.getActivity(), "add_conpons");
            }
        });
        // 点击事件：选择查看可使用/所有卡券
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    couponsAdapter.setList(couponsOnlyUse);
                } else {
                    couponsAdapter.setList(coupons);
                }
            }
        });
        // Checking the box fires the listener above only if it was unchecked, in which case the
        // adapter starts on the usable-only list.
        checkBox.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalApp.getInstance().mCouponsController.removeListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.removeListener(this);
        LocalApp.getInstance().payDataController.removeListener(this);
    }

    @Override
    public void getCouponsSuccess(Coupons couponsData) {

        // The content state is shown even for a null payload, which then leaves the lists as they
        // were.
        content.setViewState(MultiStateView.ViewState.CONTENT);

        if (couponsData == null || couponsData.coupons == null) {
            return;
        }

        // Clearing both lists first makes a refetch, such as after retry or a successful add,
        // replace the rows rather than append to them.
        this.coupons.clear();
        this.couponsOnlyUse.clear();

        for (Coupons.Coupon coupon : couponsData.coupons) {
            this.coupons.add(coupon);

            boolean isOutDated = coupon.isOutDated();
            boolean isApply = coupon.isApply();

            // Example: applied=false and outdated=false lands in both lists; applied=true or
            // outdated=true lands only in the full list.
            if (!isApply && !isOutDated) {
                this.couponsOnlyUse.add(coupon);
            }
        }

        couponsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCouponsError(String string) {

        content.setViewState(MultiStateView.ViewState.ERROR);
    }

    @Override
    public void addCouponsSuccess() {
        // A successful add triggers a full refetch without switching back to loading, so the old
        // rows stay visible until the new list arrives.
        LocalApp.getInstance().mCouponsController.getCoupons(getActivity());
    }


    @Override
    public void addCouponsError() {

    }

    @Override
    public void addCouponsNetWorkError() {

    }

    @Override
    public void book(BookEntity book) {
        // Only stored here; nothing on screen is refreshed.
        this.book = book;
    }

    @Override
    public void payType(PayType payType) {
        this.payType = payType;
    }

    @Override
    public void preferential(String preferentialType, String preferentialId) {
    }

    @Override
    public void submitOrder4AndroidSuccess(SubmitBook submitBook) {
        // A submitted order closes the host activity, ending coupon selection.
        getActivity().finish();
    }

    @Override
    public void submitOrder4AndroidFail(String string) {

    }

    @Override
    public void submitOrder4AndroidErr(String string) {

    }

    @Override
    @OnClick({R.id.retry})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                // Retry shows loading again and repeats the coupon request; the result arrives in
                // getCouponsSuccess or getCouponsError.
                content.setViewState(MultiStateView.ViewState.LOADING);
                LocalApp.getInstance().mCouponsController.getCoupons(getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * Renders one coupon row; every visual property and the click listener is set on each call
     * because ListView reuses row views for other positions.
     */
    public class CouponsAdapter extends BaseListAdapter {

        public CouponsAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void setView(int position, Object item, BaseViewHolder helper) {

            final Coupons.Coupon coupon = (Coupons.Coupon) item;

            boolean isOutDated = coupon.isOutDated();
            boolean isApply = coupon.isApply();

            ImageView couponLogo = helper.getView(R.id.coupon_logo);
            TextView couponsText01 = helper.getView(R.id.coupon_text01);
            TextView couponsText02 = helper.getView(R.id.coupon_text02);
            TextView couponsText03 = helper.getView(R.id.coupon_text03);
            TextView couponsText04 = helper.getView(R.id.coupon_text04);

            ViewGroup couponUseContainer = helper.getView(R.id.coupon_use_container);
            ViewGroup couponAllContainer = helper.getView(R.id.coupon_all_container);
            ViewGroup couponSecondContainer = helper.getView(R.id.coupon_second_container);
            ViewGroup rightContainer = helper.getView(R.id.right_container);

            // The validity text is filled for every row, whatever the coupon's state.
            couponsText03.setText("有效期：" + coupon.getStartTime() + "─" + coupon.getEndTime());

            // Applied and outdated coupons share one muted palette and icon; only the status text
            // tells them apart.
            if (isOutDated || isApply) {

                couponSecondContainer.setBackgroundColor(Color.parseColor("#D6D6D6"));

                couponLogo.setBackgroundResource(R.drawable.icon_ticket_grey);

                couponsText01.setTextColor(Color.parseColor("#9e9e9e"));
                couponsText02.setTextColor(Color.parseColor("#9e9e9e"));
                couponsText03.setTextColor(Color.parseColor("#9e9e9e"));
                couponsText04.setTextColor(Color.parseColor("#9e9e9e"));

                // Applied takes precedence when both flags are set: applied=true and outdated=true
                // shows the used text.
                if (isApply) {

                    couponsText04.setText("已经使用");
                } else if (isOutDated) {

                    couponsText04.setText("已过期");
                }
            } else {

                couponSecondContainer.setBackgroundColor(Color.parseColor("#FED129"));

                couponLogo.setBackgroundResource(R.drawable.icon_ticket_yellow);

                couponsText01.setTextColor(Color.parseColor("#b02e00"));
                couponsText02.setTextColor(Color.parseColor("#b02e00"));
                couponsText03.setTextColor(Color.parseColor("#b02e00"));
                couponsText04.setTextColor(Color.parseColor("#b02e00"));
                // The status text is reset for usable rows; otherwise a reused row could keep an
                // earlier used or expired label.
                couponsText04.setText("立即使用");
            }

            // Only usable coupons get a click listener set here; grey rows have their listener
            // cleared.
            if (!isOutDated && !isApply) {
                // In select mode a tap submits an order for the current book with this coupon's
                // id; the product id becomes a string by concatenation.
                if (TextUtils.equals(title, TITLE_SELECT_COUPON)) {

                    rightContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LocalApp.getInstance().submitOrder4AndroidController.sendsubmitOrder4AndroidAction(getActivity(),
                                                                                                               book
                                                                                                                       .getProductID()
                                                                                                                       + "",
                                                                                                               "2",
                                                                                                               coupon
                                                                                                                       .couponId);
                        }
                    });
                } else if (TextUtils.equals(title, TITLE_MY_COUPON)) {
                    rightContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // In my-coupons mode a tap asks the shelf switch controller to show
                            // the book city, then closes this screen.
                            LocalApp.getInstance().cityShelfSwitchController.notifyshowBookCity();
                            getActivity().finish();
                        }
                    });
                } else {
                    // Any other title leaves usable rows without a click action.
                    rightContainer.setOnClickListener(null);
                }
            } else {
                rightContainer.setOnClickListener(null);
            }
        }
    }
}
