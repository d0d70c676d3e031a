/*
 * Bottom panel of the reader's settings, with a brightness bar, five background choices and a
 * portrait or landscape choice. initControl inflates the layout and finds the controls while the
 * panel stays hidden. regesterListener shows the stored settings, then binds listeners that write
 * each change into cfg and notify the reader activity or the listener passed in. removeListener
 * unbinds them again. isShow slides the panel in or out with the inherited animations.
 */
package com.zalratec.UI.Menu;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.zalratec.Contant.Contant;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;
import com.zalratec.UI.ReaderActivity;
import com.sytalio.R;

/**
 *	@hide
 * 阅读设置菜单：亮度、背景、横竖屏
 */
public class ReadSettingMenu extends BaseReadMenu {

	private SeekBar sbBrightness;
	private RadioGroup rgBackground, rgOritation;
	private RadioButton[] rbBackgrounds;
	private RadioButton rbVertical, rbHorizontal;

	public ReadSettingMenu(Context context
			,IReadSettingMenuEventListenter mIReadSettingMenuEventListenter
			,Contant.BookType mBookType,Contant.BookResource mBookResource) {
		super(context, mIReadSettingMenuEventListenter,mBookType,mBookResource);
		initControl();
	}

	@Override
	public void initControl() {
		// The panel starts hidden; isShow makes it visible.
		setLayoutParams(lp2);
		setVisibility(View.GONE);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_read_setting, this, true);
		sbBrightness = (SeekBar) view.findViewById(R.id.sb_brightness_set);
		rgBackground = (RadioGroup) view.findViewById(R.id.rg_background);
		// Button i stands for background index i of ReadConfigEntity.
		rbBackgrounds = new RadioButton[] {
				(RadioButton) view.findViewById(R.id.rb_background_01),
				(RadioButton) view.findViewById(R.id.rb_background_02),
				(RadioButton) view.findViewById(R.id.rb_background_03),
				(RadioButton) view.findViewById(R.id.rb_background_04),
				(RadioButton) view.findViewById(R.id.rb_background_05) };
		rgOritation = (RadioGroup) view.findViewById(R.id.rg_oritation);
		rbVertical = (RadioButton) view.findViewById(R.id.rb_vertical);
		rbHorizontal = (RadioButton) view.findViewById(R.id.rb_horizontal);
	}

	@Override
	protected void isShow(boolean isShow) {
		if (isShow) {
			startAnimation(showActionBottom);
			setVisibility(View.VISIBLE);
		} else {
			// A hide is animated only when the panel is visible, so hiding a hidden panel plays no
			// animation.
			if (getVisibility() == View.VISIBLE) {
				startAnimation(hideActionBottom);
				setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void removeListener() {
		// With the listeners cleared, the controls can be set again without writing back into cfg.
		sbBrightness.setOnSeekBarChangeListener(null);
		rgBackground.setOnCheckedChangeListener(null);
		rgOritation.setOnCheckedChangeListener(null);
	}

	@Override
	public void regesterListener() {
		// The stored values are shown before the listeners are bound, so showing them changes
		// nothing.
		sbBrightness.setProgress(cfg.getBrightness());
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is not checked, so every change of the bar is stored and applied. The
				// cast needs the menu to have been built with a ReaderActivity as its context.
				cfg.setBrightness(progress);
				((ReaderActivity) context).setScreenBrightness(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// In night mode getBackground is -1 and no background is checked.
		int background = cfg.getBackground();
		// A stored index outside 0 to 4 checks nothing instead of indexing past the array.
		if (background >= 0 && background < rbBackgrounds.length) {
			rbBackgrounds[background].setChecked(true);
		} else {
			rgBackground.clearCheck();
		}
		rgBackground.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is mapped back to its index; an id that matches no background
				// button, such as -1 after a clear, changes nothing.
				for (int i = 0; i < rbBackgrounds.length; i++) {
					if (rbBackgrounds[i].getId() == checkedId) {
						// Choosing a day background leaves night mode.
						cfg.setNight(false);
						cfg.setBackground(i);
						mIReadSettingMenuEventListenter.onBackgroundChanged();
					}
				}
			}
		});
		// The setting holds ActivityInfo orientation values.
		if (cfg.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// Any stored value other than portrait shows landscape as checked.
			rbVertical.setChecked(true);
		} else {
			rbHorizontal.setChecked(true);
		}
		rgOritation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every choice other than the vertical button stores landscape.
				cfg.setOrientation(checkedId == rbVertical.getId() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				mIReadSettingMenuEventListenter.onOritationChanged();
			}
		});
	}
}
