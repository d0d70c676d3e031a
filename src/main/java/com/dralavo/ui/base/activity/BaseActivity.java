package com.dralavo.ui.base.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.JoyReading.R;
import com.dralavo.common.view.MultiStateView;

/**
 * Base of the screens: a title bar and the state view base_content, which holds the subclass
 * layout (or, when getContentViewId() is 0, the fragments added into it later).
 */
public abstract class BaseActivity extends FragmentActivity {

    @Bind(R.id.base_content)
    protected MultiStateView mContentView;
    @Bind(R.id.title_toolbar)
    protected Toolbar mToolbar;
    @Bind(R.id.title_center)
    protected TextView mCenterTitle;
    @Bind(R.id.left_user_info)
    protected View mLeftUserInfo;
    @Bind(R.id.right_share)
    protected View mRightTitleShareBtn;
    @Bind(R.id.right_skip)
    protected View mRightSkip;
    @Bind(R.id.right_button)
    protected TextView mRightButton;
    @Bind(R.id.right_progressbar)
    protected ProgressBar mRightProgressbar;

    private ProgressDialog mWaitDialog;

    /**
     * The layout shown in the state view, or 0 for none.
     */
    protected abstract int getContentViewId();

    /**
     * Runs once the layout is set and the views are bound.
     */
    protected abstract void initializeData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout has its own title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView. Once content is added, the platform
        // no longer accepts window features.
        setContentView(R.layout.activity_base);
        if (getContentViewId() != 0) {
            // With attachToRoot true, the subclass layout becomes a child of base_content. This
            // must happen before binding, so that subclass fields can find their views.
            getLayoutInflater().inflate(getContentViewId(), (ViewGroup) findViewById(R.id.base_content), true);
        }
        // Binding covers the subclass's fields as well. Every id bound here must exist in
        // activity_base, or binding fails. The fields stay null until this line runs.
        ButterKnife.bind(this);
        // The right buttons go to the activity's own onClick, which switches on their ids.
        if (this instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener) this;
            mRightTitleShareBtn.setOnClickListener(listener);
            mRightSkip.setOnClickListener(listener);
            mRightButton.setOnClickListener(listener);
        }
        // Runs last, so subclasses see bound views and the right buttons already wired.
        initializeData();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        dismissWaitDialog();
        super.onDestroy();
    }

    public MultiStateView getStateView() {
        return mContentView;
    }

    public void setCenterTitleText(String title) {
        mCenterTitle.setText(title);
    }

    public void setCenterTitleText(int resId) {
        mCenterTitle.setText(resId);
    }

    /**
     * The back button finishes the activity unless the subclass sets its own navigation listener.
     */
    public void showLeftBack() {
        mToolbar.setNavigationIcon(R.drawable.title_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void hideLeftBack() {
        // Only the icon is removed; the navigation listener stays in place.
        mToolbar.setNavigationIcon(null);
    }

    /**
     * Returns the view so the caller can attach its own click handling.
     */
    public View showLeftUserInfo() {
        mLeftUserInfo.setVisibility(View.VISIBLE);
        return mLeftUserInfo;
    }

    public void showRightShare() {
        mRightTitleShareBtn.setVisibility(View.VISIBLE);
    }

    public void showRightSkip() {
        mRightSkip.setVisibility(View.VISIBLE);
    }

    public View setTitleRightButtonText(String text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(View.VISIBLE);
        return mRightButton;
    }

    public View setRightTitleText(String text) {
        return setTitleRightButtonText(text);
    }

    public void showRightProgressbar() {
        mRightProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all four right views, including the progress bar.
     */
    public void hideRight() {
        mRightTitleShareBtn.setVisibility(View.GONE);
        mRightSkip.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
        mRightProgressbar.setVisibility(View.GONE);
    }

    /**
     * One dialog per activity: a second call while it shows only changes its message, so a single
     * dismiss closes it.
     */
    public void showWaitDialog(String message) {
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
            // Outside touches do not close the dialog. The back key still cancels it, since
            // dialogs are cancelable by default.
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
        mWaitDialog.setMessage(message);
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    public void dismissWaitDialog() {
        // Can be called when the dialog was never created or is already closed.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
