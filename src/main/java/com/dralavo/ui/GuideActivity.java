/*
 * Builds a ViewPager in code with one full-screen ImageView per drawable id from the img_array
 * extra. Every page shares the activity as click listener. A click advances one page, and a click
 * on the last page finishes the activity.
 */
package com.dralavo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 新手指引: 逐页显示 img_array 中的图片, 点击翻到下一页, 最后一页点击后结束.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    private ViewPager mPager;
    private int[] mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImages = getIntent().getIntArrayExtra("img_array");
        // Without images there is nothing to page through, so the activity closes before any view
        // is set.
        if (mImages == null || mImages.length == 0) {
            finish();
            return;
        }
        mPager = new ViewPager(this);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(GuideActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource(mImages[position]);
                // Every page uses the same listener, which works from the pager's current item
                // rather than from the clicked view.
                image.setOnClickListener(GuideActivity.this);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(mPager);
    }

    @Override
    public void onClick(View v) {
        // With three images and the current item at 2, next is 3, which is not less than 3, so the
        // guide ends.
        int next = mPager.getCurrentItem() + 1;
        if (next < mImages.length) {
            mPager.setCurrentItem(next);
        } else {
            finish();
        }
    }
}
