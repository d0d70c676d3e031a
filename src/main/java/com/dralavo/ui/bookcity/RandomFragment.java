/*
 * Shows a grid of random books and loads a fresh set on start, from the retry button, on refresh
 * and when the device is shaken. A MultiStateView switches between loading, content and error, and
 * shakes are acted on only while content is shown and the page is not hidden. Each successful load
 * replaces the adapter with a new one for the returned list, and each item opens the book details
 * using its book and product ids.
 */
package com.dralavo.ui.bookcity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.JoyReading.R;
import com.ant.liao.GifView;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.ui.BaseRecyclerViewHolder;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.common.view.pulltorefresh.PullLoadMoreRecyclerView;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.httpmsg.Randombooks;
import com.dralavo.ui.base.fragment.BaseFragment;

/**
 * 随机书籍
 */
public class RandomFragment extends BaseFragment implements View.OnClickListener, SensorEventListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    @Bind(R.id.gifview)
    protected GifView mGifView;
    @Bind(R.id.gv_wander_about_list)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.random_stateView)
    protected MultiStateView mStateView;

    /**
     * Both services are fetched in initParams; onResume uses mSensorManager, so initParams must
     * run before the first resume.
     */
    private Vibrator mVibrator;
    private SensorManager mSensorManager;

    public static RandomFragment newInstance() {
        Bundle args = new Bundle();
        RandomFragment fragment = new RandomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_random;
    }

    @Override
    protected void initParams(View parentView) {
        mGifView.setGifImage(R.drawable.yaoyiyao);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The accelerometer listener is registered on every resume and removed in onPause.
        initSystemService();
        accessRandomBooks();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here stops sensor updates and shake reloads while the page is in the
        // background.
        unBindService();
    }

    @OnClick({R.id.retry})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                accessRandomBooks();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Ignoring events unless content is showing keeps a shake from starting a second request
        // while one is loading, and leaves recovery from the error view to the retry button.
        if (mStateView.getViewState() != MultiStateView.ViewState.CONTENT) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Threshold in m/s² per axis. A device at rest reads about 9.8 on the axis facing up,
        // which is below 19, while a firm shake reading x = -22 gives |x| = 22 > 19 and triggers a
        // 500 ms vibration and a reload.
        int medumValue = 19;
        // isHidden() is true while BookCityFragment keeps this page hidden behind another tab, so
        // shakes there are ignored.
        if (!isHidden() && (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue)) {
            mVibrator.vibrate(500);
            accessRandomBooks();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onRefresh() {
        getRandomBooksApi();
    }

    @Override
    public void onLoadMore() {

    }

    // 初始化系统服务
    private void initSystemService() {
        mVibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        mSensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
    }

    // 解除系统服务
    private void unBindService() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    private void accessRandomBooks() {
        // Showing the loading view first also blocks shake reloads until the callback sets a new
        // state.
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        getRandomBooksApi();
    }

    private void getRandomBooksApi() {
        SendActionHelper.getInstance().getRandomBooks(getActivity(), new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                Randombooks randombooks = (Randombooks) result;
                if (randombooks != null && randombooks.randombooks != null) {
                    // A new adapter per result replaces the previous list rather than appending to
                    // it.
                    mRecyclerView.setAdapter(new BaseRecyclerViewAdapter<Randombooks.Book>(getActivity(), randombooks.randombooks, R.layout.item_randombook, mRecyclerView.getLayoutManager()) {
                        @Override
                        public void setView(int position, final Randombooks.Book item, BaseRecyclerViewHolder helper) {
                            helper.setText(R.id.tv_bookName, item.bookName);
                            helper.setImageUrl(R.id.item_imageView, item.coverimg);
                            helper.setText(R.id.tv_bookid, item.bookID);
                            helper.setText(R.id.tv_productid, item.productID);
                            helper.getView(R.id.layout_random).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentUtil.forWordBookDeatails(getActivity(), item.bookID, item.productID);
                                }
                            });
                        }
                    });
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }

            }

            @Override
            public void onFail(String result) {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                // With no adapter, or an empty one, there is nothing to fall back on, so the error
                // view appears; otherwise the old books stay listed and a network error toast is
                // shown.
                if (adapter == null || adapter.getItemCount() == 0) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    ToastUtil.makeText(R.string.network_error, Toast.LENGTH_SHORT);
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });
    }

}
