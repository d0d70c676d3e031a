/*
 * Lets the user type a redemption code by hand. Pressing OK hides the keyboard; if the field is
 * not empty, the code is sent through getRedemptionInfo while a wait dialog is shown. On success,
 * the redemption subject screen opens with the same code; on failure, an error toast appears. An
 * empty field only shows a toast asking for input.
 */
package com.dralavo.ui.bookimports;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.common.utils.InputMethodUtils;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.ui.base.fragment.BaseFragment;

public class InputQrcodeFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.manual_input)
    protected EditText mInputText;
    @Bind(R.id.manual_ok)
    protected View mInputBtn;

    public static InputQrcodeFragment newInstance() {
        Bundle args = new Bundle();
        InputQrcodeFragment fragment = new InputQrcodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_qrcode;
    }

    @Override
    protected void initParams(View parentView) {
        getBaseActivity().setCenterTitleText(R.string.title_input_qrcode);
        getBaseActivity().showLeftBack();
        // Only the OK button reports to onClick, and the switch handles only its id.
        mInputBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manual_ok:
                InputMethodUtils.hideSoftInput(getActivity());
                // isEmpty is true for null or zero-length text; a code of only spaces still gets
                // sent.
                if (!TextUtils.isEmpty(mInputText.getText())) {
                    getBaseActivity().showWaitDialog("加载中");
                    SendActionHelper.getInstance().getRedemptionInfo(getActivity(), 10, 1, mInputText.getText().toString(), new NetCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The dialog is dismissed on both outcomes. The code forwarded is read
                            // from the field again here, so it is the field's text at the moment
                            // the reply arrives.
                            getBaseActivity().dismissWaitDialog();
                            IntentUtil.forwardRedemptionCodeSubjectActivity(getActivity(), mInputText.getText().toString());
                        }

                        @Override
                        public void onFail(String result) {
                            getBaseActivity().dismissWaitDialog();
                            ToastUtil.makeText(R.string.tip_input_qrcode_error, Toast.LENGTH_LONG);
                        }
                    });

                } else {
                    ToastUtil.makeText(R.string.tip_input_notempty, Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
