/*
 * Bottom toolbar of the reader, with buttons for the outline, font settings, general settings and
 * the progress menu, plus a night-mode checkbox. isShow installs its own animation listeners. On
 * show, the click handlers are registered when the slide-in starts and the checkbox is revealed
 * when it ends. On hide, every handler is cleared when the slide-out ends, and the ReaderActivity
 * switches to its outline layout if the outline button was pressed. The settings buttons forward
 * to an optional ReadBottomMenuShowListenter; night mode writes the shared config and tells the
 * menu listener that the background changed.
 */
package com.zalratec.UI.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zalratec.Contant.Contant;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

/**
 *	@hide
 * 阅读底部菜单
 */
public class ReadBottomMenu extends BaseReadMenu {

	private ImageView ivOutline, ivFont, ivSetting, ivProgress;
	private CheckBox night;

	private ReadBottomMenuShowListenter readBottomMenuShowListenter;

	public ReadBottomMenu(Context context
			,IReadSettingMenuEventListenter mIReadSettingMenuEventListenter
			,Contant.BookType mBookType,Contant.BookResource mBookResource) {
		super(context, mIReadSettingMenuEventListenter,mBookType,mBookResource);
		initControl();
	}

	/**
	 * Set by the outline button and used after the hide animation ends, so the outline layout
	 * opens only once the toolbar has slid away.
	 */
	private boolean tag = false;

	public void setReadBottomMenuShowListenter(
								ReadBottomMenuShowListenter readBottomMenuShowListenter) {
		this.readBottomMenuShowListenter = readBottomMenuShowListenter;
	}

	@Override
	public void initControl() {
		setVisibility(View.GONE);
		setLayoutParams(lp2);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_reader_bottom_bar, this, true);
		ivOutline = (ImageView) view.findViewById(R.id.iv_outline);
		ivFont = (ImageView) view.findViewById(R.id.iv_font);
		ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
		ivProgress = (ImageView) view.findViewById(R.id.iv_progress);
		night = (CheckBox) view.findViewById(R.id.cb_moon);
	}

	@Override
	protected void isShow(boolean isShow) {
		if (isShow) {
			// Replaces the base class's listener on this shared animation; removeListener clears
			// it again, so it is set anew on every showing.
			showActionBottom.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					regesterListener();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					night.setVisibility(View.VISIBLE);
				}
			});
			startAnimation(showActionBottom);
			setVisibility(View.VISIBLE);
		} else {
			if (getVisibility() == View.VISIBLE) {
				hideActionBottom.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						removeListener();
						// tag is reset so a later hide without an outline press does not reopen
						// the outline.
						if(tag){
							((ReaderActivity)context).setReadLayoutState(Contant.ReadLayoutState.OUTLINE);
							tag = false;
						}
					}
				});
				startAnimation(hideActionBottom);
				setVisibility(View.GONE);

			}
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void removeListener() {
		this.ivOutline.setOnClickListener(null);
		this.ivFont.setOnClickListener(null);
		this.ivSetting.setOnClickListener(null);
		this.ivProgress.setOnClickListener(null);
		this.night.setOnCheckedChangeListener(null);
		// The animation listeners are cleared too; isShow installs fresh ones each time.
		this.showActionBottom.setAnimationListener(null);
		this.hideActionBottom.setAnimationListener(null);
	}

	@Override
	public void regesterListener() {
		// Asks the activity, which must implement IReaderEventListener, to show or close the
		// toolbar, and sets tag so the outline opens after the hide completes.
		this.ivOutline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((IReaderEventListener)context).onShowOrCloseToolBar((ReaderActivity)context);
				tag = true;
			}
		});
		// The font setting is hidden for PDF books, which get no font handler.
		if(bookType != Contant.BookType.PDF){
			ivFont.setVisibility(View.VISIBLE);
			this.ivFont.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(readBottomMenuShowListenter != null){
						readBottomMenuShowListenter.showFontSetting();
					}
				}
			});
		}else{
			ivFont.setVisibility(View.GONE);
		}
		this.ivSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(readBottomMenuShowListenter != null){
					readBottomMenuShowListenter.showSetting();
				}

			}
		});
		this.ivProgress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(readBottomMenuShowListenter != null){
					readBottomMenuShowListenter.showProgressSetiing();
				}
			}
		});
		// The checkbox is synced to the stored setting before its listener is attached, so this
		// setChecked does not fire onBackgroundChanged.
		night.setChecked(cfg.isNight());
		night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				cfg.setNight(isChecked);
				mIReadSettingMenuEventListenter.onBackgroundChanged();
			}
		});

	}

	/**
	 * Implemented by the host to open the font, general-setting and progress menus; with a null
	 * listener those buttons do nothing.
	 */
	public interface ReadBottomMenuShowListenter{
		void showFontSetting();
		void showSetting();
		void showProgressSetiing();
	}
}
