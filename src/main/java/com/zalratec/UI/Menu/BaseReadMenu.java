/*
 * Base for reader menu bars that slide in and out. The constructor stores the menu listener, book
 * type and book resource, builds top- and bottom-aligned layout params and four 200 ms slide
 * animations, stops touches from passing through, and loads the shared read config. Subclasses
 * implement isShow to run the animations. By default the show animations call regesterListener
 * when they start and the hide animations call removeListener when they end, so a menu's controls
 * respond only while it is shown.
 */
package com.zalratec.UI.Menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;

@SuppressLint("ViewConstructor")
public abstract class BaseReadMenu extends LinearLayout implements ViewInit {

    protected IReadSettingMenuEventListenter mIReadSettingMenuEventListenter;
    protected Contant.BookType bookType;
    protected Contant.BookResource bookResource;
    protected Context context;
    protected RelativeLayout.LayoutParams lp1;
    protected RelativeLayout.LayoutParams lp2;
    protected Animation showActionTop;
    protected Animation showActionBottom;
    protected Animation hideActionTop;
    protected Animation hideActionBottom;
    protected ReadConfigEntity cfg;

    public BaseReadMenu(Context context, IReadSettingMenuEventListenter aIReadSettingMenuEventListenter
            , Contant.BookType mBookType, Contant.BookResource mBookResource) {
        super(context);
        this.context = context;
        bookType = mBookType;
        bookResource = mBookResource;
        this.mIReadSettingMenuEventListenter = aIReadSettingMenuEventListenter;
        // These are built here because subclass constructors call initControl after super returns
        // and use lp2 and the animations there.
        initLayoutParams();
        initAnimation();
        // Consuming every touch keeps taps on the menu from reaching the page beneath it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Shared read settings, such as night mode, which subclasses read and write.
        cfg = ReadConfigEntity.getInstance(context);
    }

    /**
     * 设置菜单显隐参数
     */
    protected void initLayoutParams() {
        // lp1 pins a full-width menu to the top of a RelativeLayout parent and lp2 pins it to the
        // bottom.
        lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * 设置菜单显隐动画效果
     */
    protected void initAnimation() {

        // Offsets are fractions of the menu's own height: the top menu slides from -1 (fully
        // above) to 0 and hide reverses it, while the bottom pair uses +1 so the menu slides up
        // from below.
        showActionTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f);

        hideActionTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

        showActionBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        hideActionBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);


        showActionTop.setDuration(200);
        showActionTop.setAnimationListener(new ShowAnimationListener());


        showActionBottom.setDuration(200);
        showActionBottom.setAnimationListener(new ShowAnimationListener());

        hideActionTop.setDuration(200);
        hideActionTop.setAnimationListener(new HideAnimationListener());


        hideActionBottom.setDuration(200);
        hideActionBottom.setAnimationListener(new HideAnimationListener());
    }

    /**
     * 菜单显示状态
     *
     * @param isShow 是否显示
     */
    protected abstract void isShow(boolean isShow);

    /**
     * Enables the menu's controls as soon as a show animation starts.
     */
    public class ShowAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            regesterListener();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    /**
     * Detaches the menu's controls once a hide animation finishes.
     */
    public class HideAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            removeListener();
        }
    }
}
