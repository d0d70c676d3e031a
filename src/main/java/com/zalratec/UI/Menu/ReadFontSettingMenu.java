/*
 * A bottom menu panel for reading settings. It steps the font size up or down, picks one of four
 * line spacings and opens font choice. Each change is written into the inherited config cfg and
 * then reported to the menu listener, which applies it. The panel starts hidden, and isShow slides
 * it in or out. regesterListener both restores the radio selection from cfg and attaches handlers,
 * while removeListener detaches them.
 */
package com.zalratec.UI.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;
import com.sytalio.R;

/**
 * 此类用于显示字体设置菜单
 * 非EPUB时隐藏行距设置
 */
public class ReadFontSettingMenu extends BaseReadMenu {
	
	/**
	 * Tapping this row only asks the listener to open font choice through onMenuFontSetting; cfg
	 * is not touched here.
	 */
	private LinearLayout llFont;// 字体选择layout
	
	private ImageView ivReduce,ivAdd;
	
	/**
	 * The four buttons map in order to line-height values 0, 1, 2 and 3 in cfg.
	 */
	private RadioButton rbFirst,rbSecond,rbThird,rbFourth;
	
	private RadioGroup rg;

	public ReadFontSettingMenu(Context context,
			IReadSettingMenuEventListenter mIReadSettingMenuEventListenter,Contant.BookType bookType,Contant.BookResource bookResource) {
		super(context,mIReadSettingMenuEventListenter,bookType,bookResource);
		initControl();
	}

	@Override
	public void initControl() {
		setLayoutParams(lp2);
		// The panel starts GONE; it appears only after isShow(true).
		setVisibility(View.GONE);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_read_font_set, this,true);
		ivReduce = (ImageView) view.findViewById(R.id.iv_fontsize_reduce);
		ivAdd = (ImageView) view.findViewById(R.id.iv_fontsize_add);
		
		rg = (RadioGroup) view.findViewById(R.id.rg_line_space);
		rbFirst = (RadioButton) view.findViewById(R.id.rb_1);
		rbSecond = (RadioButton) view.findViewById(R.id.rb_2);
		rbThird = (RadioButton) view.findViewById(R.id.rb_3);
		rbFourth = (RadioButton) view.findViewById(R.id.rb_4);
		llFont = (LinearLayout) view.findViewById(R.id.ll_font_choice);
		
		// Only EPUB books show the line-spacing row; for other types the whole row is gone, though
		// its radio group is still bound later.
		if(bookType != Contant.BookType.EPUB){
			view.findViewById(R.id.ll_line_space).setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void isShow(boolean isShow) {
		if (isShow) {
			startAnimation(showActionBottom);
			setVisibility(View.VISIBLE);
		} else {
			// The hide animation plays only if the panel is on screen, because the menu group
			// calls isShow(false) on every panel, including ones that were never opened.
			if (getVisibility() == View.VISIBLE) {
				startAnimation(hideActionBottom);
				setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void removeListener() {
		llFont.setOnClickListener(null);
		ivAdd.setOnClickListener(null);
		ivReduce.setOnClickListener(null);
		rg.setOnCheckedChangeListener(null);
		
	}

	@Override
	public void regesterListener() {
		llFont.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIReadSettingMenuEventListenter.onMenuFontSetting();
			}
		});
		ivAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bound is checked before the step is added. For example, with offset 2 and
				// max 30, size 28 becomes 30, and the next tap shows the toast instead.
				if(cfg.getFontsize() < cfg.getMaxfontsize()){
					cfg.setFontsize(cfg.getFontsize() + ReadConfigEntity.getFontsizeoffset());
					mIReadSettingMenuEventListenter.onFontChanged();
				}else{
					mIReadSettingMenuEventListenter.onShowToast("当前字体最大");
				}
			}
		});
		
		ivReduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This mirrors the add button. With offset 2 and min 12, size 14 drops to 12, and
				// the next tap shows the toast.
				if(cfg.getFontsize() > cfg.getMinfontsize()){
					cfg.setFontsize(cfg.getFontsize() - ReadConfigEntity.getFontsizeoffset());
					mIReadSettingMenuEventListenter.onFontChanged();
				}else{
					mIReadSettingMenuEventListenter.onShowToast("当前字体最小");
				}
			}
		});
		// The saved spacing is restored before the change listener is attached, so this setChecked
		// does not fire onLineSpaceChanged; a value outside 0 to 3 leaves no button checked.
		switch (cfg.getLineheight()) {
		case 0:
			rbFirst.setChecked(true);
			break;
		case 1:
			rbSecond.setChecked(true);
			break;
		case 2:
			rbThird.setChecked(true);
			break;
		case 3:
			rbFourth.setChecked(true);
			break;
		default:
			break;
		}
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id that matches none of the four buttons leaves cfg unchanged, but the
				// listener is still notified below.
				if(checkedId == rbFirst.getId()){
					cfg.setLineheight(0);
				}else if(checkedId == rbSecond.getId()){
					cfg.setLineheight(1);
				}else if(checkedId == rbThird.getId()){
					cfg.setLineheight(2);
				}else if(checkedId == rbFourth.getId()){
					cfg.setLineheight(3);
				}
				mIReadSettingMenuEventListenter.onLineSpaceChanged();
			}
		});
		
	}

}
