/*
 * Shows a seven-day sign-in calendar, lets the user sign in once, and then offers a jump to the
 * lottery. initParams puts the seven date cells into a list, labels them as unsigned days,
 * registers this fragment with a new SignInfoController and SignController, and then requests the
 * current sign-in state. The info reply fills the cells and sets up the button, and tapping the
 * button sends the sign action. The sign reply turns the button into a lottery entry. Both replies
 * go through initSignInfo, which depends on the cell list built in initParams.
 */
package com.dralavo.ui.menus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.view.SignDateView;
import com.dralavo.controller.SignController;
import com.dralavo.controller.SignInfoController;
import com.dralavo.model.httpmsg.SignUp;
import com.dralavo.ui.base.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 * 
 */
public class SignFragment extends BaseFragment implements View.OnClickListener,
        SignController.ISignListener, SignInfoController.ISignInfoListener {

    @Bind(R.id.WSSignDateView1)
    public SignDateView signDateView1;
    @Bind(R.id.WSSignDateView2)
    public SignDateView signDateView2;
    @Bind(R.id.WSSignDateView3)
    public SignDateView signDateView3;
    @Bind(R.id.WSSignDateView4)
    public SignDateView signDateView4;
    @Bind(R.id.WSSignDateView5)
    public SignDateView signDateView5;
    @Bind(R.id.WSSignDateView6)
    public SignDateView signDateView6;
    @Bind(R.id.WSSignDateView7)
    public SignDateView signDateView7;
    @Bind(R.id.tv_sign_hint)
    public TextView tvSignHint;
    @Bind(R.id.btn_sign)
    public Button btnSign;
    @Bind(R.id.tv_sign_rule)
    public TextView tvSignRule;
    @Bind(R.id.ll_to_choujiang)
    public LinearLayout llToChoujiang;

    /**
     * Holds the date cells in day order, so entry i of the server's sign-up list maps to cell i;
     * it is filled only in initParams.
     */
    private List<SignDateView> signDateViews = new ArrayList<>();

    public SignInfoController signInfoController;
    public SignController signController;

    public static SignFragment newInstance() {
        Bundle args = new Bundle();
        SignFragment fragment = new SignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    protected void initParams(View parentView) {
        getBaseActivity().setCenterTitleText(
                getResources().getString(R.string.my_sign));
        getBaseActivity().showLeftBack();

        // Only the lottery link uses this fragment as its click listener; the sign button gets its
        // own anonymous listeners once the server state is known.
        llToChoujiang.setOnClickListener(this);

        signDateViews.add(signDateView1);
        signDateViews.add(signDateView2);
        signDateViews.add(signDateView3);
        signDateViews.add(signDateView4);
        signDateViews.add(signDateView5);
        signDateViews.add(signDateView6);
        signDateViews.add(signDateView7);

        signDateView1.setSignInfo("第一天", false);
        signDateView2.setSignInfo("第二天", false);
        signDateView3.setSignInfo("第三天", false);
        signDateView4.setSignInfo("第四天", false);
        signDateView5.setSignInfo("第五天", false);
        signDateView6.setSignInfo("第六天", false);
        signDateView7.setSignInfo("第七天", false);

        signInfoController = new SignInfoController();
        signInfoController.addListener(this);

        signController = new SignController();
        signController.addListener(this);

        signInfoController.sendSignInfoAction(getActivity());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_to_choujiang:
            IntentUtil.forWordDrawLog(getActivity());
            break;
        }
    }

    @Override
    public void onSignInfoSuccess(SignUp signUp) {
        initSignInfo(signUp);
        // An already-signed user gets the dimmed button style with no listener; otherwise the
        // button is active and a tap sends the sign request.
        if (signUp.isSign) {
            // 签到了
            btnSign.setText(R.string.sign_button_state_sign);
            btnSign.setTextColor(Color.parseColor("#a6a6a6"));
            btnSign.setBackgroundResource(R.drawable.shape_selected_empty);
            btnSign.setOnClickListener(null);
        } else {
            btnSign.setText(R.string.sign_button_state_sign_up);
            btnSign.setTextColor(Color.WHITE);
            btnSign.setBackgroundResource(R.drawable.shape_selected_complete);
            btnSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signController.sendSignAction(getActivity());
                    // Dropping the listener right after sending means repeated taps cannot send
                    // the sign request twice; onSignUpSuccess installs the next listener, and
                    // after a failure the button stays inert.
                    btnSign.setOnClickListener(null);
                }
            });
        }

    }

    @Override
    public void onSignInfoFailed(String errInfo) {

    }

    /**
     * After a successful sign-in the cells are refreshed from the returned data and the button
     * becomes a lottery entry; one tap restores the signed look, drops the listener and opens the
     * lottery.
     */
    @Override
    public void onSignUpSuccess(SignUp signUp) {
        initSignInfo(signUp);
        btnSign.setText(R.string.sign_button_state_lottery);
        btnSign.setTextColor(Color.WHITE);
        btnSign.setBackgroundResource(R.drawable.shape_selected_complete);
        btnSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // btnSign is null once unbind has run, so a click arriving after that does
                // nothing.
                if (btnSign != null) {
                    btnSign.setText(R.string.sign_button_state_sign);
                    btnSign.setTextColor(Color.parseColor("#a6a6a6"));
                    btnSign.setBackgroundResource(R.drawable.shape_selected_empty);
                    btnSign.setOnClickListener(null);
                    IntentUtil.jumpToLottery(getActivity());
                }
            }
        });
    }

    @Override
    public void onSignUpFailed(String errInfo) {

    }

    /**
     * Sets the hint and rule text, then marks cell i as signed with the date of entry i; cells
     * past the list's size keep their unsigned day labels.
     */
    private void initSignInfo(SignUp signUp) {
        tvSignHint.setText(signUp.signUpPrompt);
        tvSignRule.setText(signUp.activityRules);
        if (signUp.signUpInfos != null) {
            int size = signUp.signUpInfos.size();

            // Input dates are parsed as year-month-day and shown as the month without a leading
            // zero plus a two-digit day, each followed by its unit character.
            SimpleDateFormat sdf = new SimpleDateFormat("M月dd日");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < size; i++) {
                try {
                    signDateViews
                            .get(i)
                            .setSignInfo(
                                    sdf.format(sdf1.parse(signUp.signUpInfos
                                            .get(i).date)), true);
                } catch (Exception e) {
                    // A date that fails to parse, or an entry past the seventh (get(i) on the
                    // seven-cell list throws), is logged and skipped, and the loop goes on with
                    // the remaining entries.
                    LogUtil.e(getClass().getSimpleName(), e.toString());
                }
            }
        }
    }

}
