/*
 * Shows customer-service contact details and turns each row into an action. Details come from a
 * private SharedPreferences file named by the packagename string: if it has no "tel" entry,
 * initParams asks the server through SendActionHelper, stores the four returned values and
 * redraws. setServiceInfo fills all four views at once from the preferences, falling back to
 * built-in defaults for any missing key. Tapping the phone row starts a call, the email row opens
 * a mail chooser, and the qq row copies the group number to the clipboard; each listener reads its
 * value back from the text view.
 */
package com.dralavo.ui.menus;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.ServiceInfo;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 联系我们
 */
public class ContactUsFragment extends BaseFragment {
    /**
     * Opened in initParams and read by setServiceInfo and the network callback, so it must be set
     * before either runs.
     */
    private SharedPreferences msp;
    @Bind(R.id.tv_contactus_workday)
    public TextView workday;//上班时间
    @Bind(R.id.tv_service_tel)
    public TextView tvtel;//电话
    @Bind(R.id.tv_service_eml)
    public TextView tveml;//邮箱
    @Bind(R.id.tv_service_qq)
    public TextView tvqq;//qq群
    @Bind(R.id.contact_container01)
    public RelativeLayout rltel;
    @Bind(R.id.contact_container02)
    public RelativeLayout rleml;
    @Bind(R.id.contact_container03)
    public RelativeLayout rlqq;


    public static ContactUsFragment newInstance() {
        ContactUsFragment fragment = new ContactUsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_us;
    }

    @Override
    protected void initParams(View rootView) {
        getBaseActivity().showLeftBack();
        getBaseActivity().setCenterTitleText(R.string.contact_us);
        msp = getActivity().getSharedPreferences(getResources().getString(R.string.packagename), Context.MODE_PRIVATE);
        // Only the "tel" key decides whether to fetch; any other key that is absent simply falls
        // back to its default in setServiceInfo.
        if (!msp.contains("tel")) {//本地没有保存客服信息
            //向服务器请求客服信息
            SendActionHelper.getInstance().getServiceInfo(getActivity(), new NetCallback() {
                @Override
                public void onSuccess(Object result) {
                    ServiceInfo serviceInfo = (ServiceInfo) result;
                    // A null result stores nothing and leaves the views as setServiceInfo last set
                    // them.
                    if (serviceInfo != null) {
                        // Four separate edits each commit synchronously.
                        msp.edit().putString("tel", serviceInfo.tel).commit();
                        msp.edit().putString("eml", serviceInfo.email).commit();
                        msp.edit().putString("qq", serviceInfo.qqgroup).commit();
                        msp.edit().putString("worktime", serviceInfo.worktime).commit();
                        setServiceInfo();
                    }
                }

                @Override
                public void onFail(String result) {
                    // Nothing was cached, so this redraw shows the built-in defaults.
                    setServiceInfo();
                }
            });

        }
        // Also runs right after the request is issued, so the views are filled whether or not a
        // reply ever comes.
        setServiceInfo();//设置客服信息
        rlqq.setOnClickListener(new OpenQQClickListener());
        rleml.setOnClickListener(new SendEmlClickListener());
        rltel.setOnClickListener(new ContactOnClickListener());


    }

    /**
     * 设置客服信息
     */
    private void setServiceInfo() {
        //客服电话
        if (msp.contains("tel")) {
            // Because of the contains check, a stored empty string is shown as empty rather than
            // replaced by the default.
            tvtel.setText(msp.getString("tel", "400-555-0100"));
        } else {
            tvtel.setText("400-555-0100");
        }
        //客服邮箱
        if (msp.contains("eml")) {
            tveml.setText(msp.getString("eml", "service@support.example"));
        } else {
            tveml.setText("service@support.example");
        }
        //客服qq群
        if (msp.contains("qq")) {
            tvqq.setText(msp.getString("qq", "123456789"));
        } else {
            tvqq.setText("123456789");
        }
        //上班时间
        if (msp.contains("worktime")) {
            // The prefix is added to stored values too, so a stored "9:00-17:00" displays as
            // "工作时间：9:00-17:00".
            workday.setText("工作时间：" + msp.getString("worktime", "上午9:00 - 下午5:00"));
        } else {
            workday.setText("工作时间： 上午9:00 - 下午5:00");
        }
    }

    /**
     * 客服电话
     */
    private class ContactOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The number comes from the view, not the preferences, so it is whatever
            // setServiceInfo last displayed.
            String phonenumber = tvtel.getText().toString();
            if (phonenumber != null && !"".equals(phonenumber)) {
                phonenumber = phonenumber.trim();
                if (phonenumber != null && !"".equals(phonenumber)) {
                    // ACTION_CALL dials directly, which requires the app to hold the CALL_PHONE
                    // permission.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phonenumber));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 发送邮件
     */
    private class SendEmlClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String eml = tveml.getText().toString();//取到邮箱
            if (eml == null || "".equals(eml)) {
                return;
            }
            // Only the recipient is filled in, with no subject or body; the chooser lets the user
            // pick the mail app.
            final Intent email = new Intent(android.content.Intent.ACTION_SEND);
            email.setType("plain/text");
            String[] emailReciver = new String[]{eml};
            email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
            startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
        }
    }

    /**
     * 复制qq群号
     */
    private class OpenQQClickListener implements View.OnClickListener {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            String qq = tvqq.getText().toString();

            if (!TextUtils.isEmpty(qq)) {
                // SDK levels above HONEYCOMB use the android.content clipboard; HONEYCOMB itself
                // (level 11) takes the older android.text branch, which also offers setText.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    android.content.ClipboardManager c = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(tvqq.getText());
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    c.setText(tvqq.getText());
                }
                Toast.makeText(getActivity(), "qq群号码已经复制到剪切板", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Copies the same number as OpenQQClickListener but returns false, so the long press is not
     * marked as consumed.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onLongClick(View v) {
            String qq = tvqq.getText().toString();

            if (!TextUtils.isEmpty(qq)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    android.content.ClipboardManager c = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(tvqq.getText());
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                    c.setText(tvqq.getText());
                }
                Toast.makeText(getActivity(), "qq群号码已经复制到剪切板", Toast.LENGTH_LONG).show();
            }

            return false;
        }
    };

}
