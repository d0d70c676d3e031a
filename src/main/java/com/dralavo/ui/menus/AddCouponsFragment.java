/*
 * Lets the user redeem a coupon code. initParams registers the fragment as a listener on the
 * app-wide coupons controller and puts a submit button in the title bar; submitting non-empty
 * input shows a wait dialog and passes the text to addCoupons. The controller answers through one
 * of the three AddCouponsListener callbacks, each of which first dismisses the wait dialog, then
 * either opens the result dialog or shows a network-error toast. onStop unregisters the listener
 * again.
 */
package com.dralavo.ui.menus;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.CouponsController;
import com.dralavo.ui.base.activity.BaseActivity;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 添加兑换券页面
 */
public class AddCouponsFragment extends BaseFragment implements CouponsController.AddCouponsListener {

    @Bind(R.id.add_coupon_input)
    protected EditText mEditText;

    public static AddCouponsFragment newInstance() {
        Bundle args = new Bundle();
        AddCouponsFragment fragment = new AddCouponsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_addcoupons;
    }

    @Override
    protected void initParams(View rootView) {
        // Paired with removeListener in onStop; every callback below depends on this registration.
        LocalApp.getInstance().mCouponsController.addListener(this);
        getBaseActivity().showLeftBack();
        getBaseActivity().setCenterTitleText(R.string.title_activity_add_coupon);
        getBaseActivity().setTitleRightButtonText(getString(R.string.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = mEditText.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
                // spaces is still sent.
                if (!TextUtils.isEmpty(inputText)) {
                    ((BaseActivity) getActivity()).showWaitDialog("加载中");
                    LocalApp.getInstance().mCouponsController.addCoupons(getActivity(), inputText);//添加兑换券
                } else {
                    ToastUtil.makeText(R.string.tip_input_notempty, Toast.LENGTH_SHORT);
                }
            }

        });
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalApp.getInstance().mCouponsController.removeListener(this);
    }

    @Override
    public void addCouponsSuccess() {
        ((BaseActivity) getActivity()).dismissWaitDialog();
        verifyDialog(true);//兑换成功
    }

    @Override
    public void addCouponsError() {
        ((BaseActivity) getActivity()).dismissWaitDialog();
        verifyDialog(false);//兑换失败
    }

    @Override
    public void addCouponsNetWorkError() {
        ((BaseActivity) getActivity()).dismissWaitDialog();
        ToastUtil.makeText(R.string.network_error, Toast.LENGTH_SHORT);
    }

    /**
     * 验证对话框
     */
    private void verifyDialog(boolean commitsuccess) {
        // A new dialog is built on each call; commitsuccess picks the message pair and what the
        // confirm text does.
        final Dialog dialog = new Dialog(getActivity(),
                R.style.dialog_no_window);
        View root = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_add_coupons, null, false);

        TextView text01 = (TextView) root.findViewById(R.id.add_couponds_dialog_text01);
        TextView text02 = (TextView) root.findViewById(R.id.add_couponds_dialog_text02);
        TextView text03 = (TextView) root.findViewById(R.id.add_couponds_dialog_text03);

        text03.setText("确定");
        //兑换成功
        if (commitsuccess) {
            text01.setText("验证成功!");
            text02.setText("点击确定按钮回到我的卡券。");
            // On success, confirming closes the dialog and finishes the host activity, leaving
            // this page.
            text03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        } else {
            text01.setText("验证失败!");
            text02.setText("请重试，点击确定回到添加卡券页面。");
            // On failure, confirming only closes the dialog, so the user stays on this page to try
            // again.
            text03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        // The back key cancels the dialog, but touches outside it are ignored.
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        // Anchors the dialog to the bottom edge and stretches it to full width, with height
        // following its content.
        win.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


}
