/*
 * Holds the top, bottom, font, setting and progress menus in one RelativeLayout and switches
 * between them. onMenu toggles the group, counting it as shown if any child is visible. Showing
 * reveals only the top and bottom bars, and the bottom bar's callbacks then swap in exactly one
 * sub-menu. Hiding closes all five and drops the touch and bottom-bar handlers, which come back
 * only on the next show.
 */
package com.zalratec.UI.Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalratec.Contant.Contant;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;
import com.sytalio.R;

/**
 * 此类用于显示设置界面 
 * 设置界面分如下几个部分
 * 1、顶部菜单
 * 2、底部菜单
 * 3、底部功能Menu（字体设置，设置，进度设置）
 */
public class ReadMenuGroup extends LinearLayout implements ViewInit  {
	
	private ReadTopMenu menuTop;
	private ReadBottomMenu menuBottom;
	private ReadFontSettingMenu menuFont;
	private ReadSettingMenu menuSetting;
	private ReaProgressSettingMenu menuProgress;
	
	private RelativeLayout rootMenu;
	
	private IReadSettingMenuEventListenter mIReadSettingMenuEventListenter;
	
	private Contant.BookResource bookResource;
	private Contant.BookType bookType;
	private Context context;
	
	public ReadMenuGroup(Context context,
			IReadSettingMenuEventListenter mIReadSettingMenuEventListenter,Contant.BookType bookType,Contant.BookResource bookResource) {
		super(context);
		
		this.bookType = bookType;
		this.bookResource = bookResource;
		this.context = context;
		this.mIReadSettingMenuEventListenter = mIReadSettingMenuEventListenter;
		initControl();
	}

	@Override
	public void initControl() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_read_menu, this,true);
		
		menuTop = new ReadTopMenu(context,mIReadSettingMenuEventListenter,bookType,bookResource);
		menuBottom = new ReadBottomMenu(context,mIReadSettingMenuEventListenter,bookType,bookResource);
		menuFont = new ReadFontSettingMenu(context,mIReadSettingMenuEventListenter,bookType,bookResource);
		menuSetting = new ReadSettingMenu(context,mIReadSettingMenuEventListenter,bookType,bookResource);
		menuProgress = new ReaProgressSettingMenu(context,mIReadSettingMenuEventListenter,bookType,bookResource);
		
		rootMenu = (RelativeLayout) view.findViewById(R.id.menu);
		
		
		// Children added later draw above earlier ones in the RelativeLayout, so the three
		// sub-menus sit over the top and bottom bars.
		rootMenu.addView(menuTop);
		rootMenu.addView(menuBottom);
		rootMenu.addView(menuFont);
		rootMenu.addView(menuSetting);
		rootMenu.addView(menuProgress);
		
	}
	
	protected void show(boolean isShow){
		menuTop.isShow(isShow);
		menuBottom.isShow(isShow);
		// Sub-menus are only ever closed here, never opened, so showing the group brings back just
		// the top and bottom bars.
		if(!isShow){
			menuFont.isShow(isShow);  
			menuSetting.isShow(isShow);
			menuProgress.isShow(isShow);
		}
		if(isShow){
			regesterListener();
		}else{
			removeListener();
		}
	}
	
	/**
	 * Returns true as soon as any child of rootMenu is VISIBLE, so an open sub-menu on its own
	 * counts as shown; a null or empty rootMenu gives false.
	 */
	public boolean isShowed(){
		boolean isShow = false;
		if(rootMenu != null){
			int count = rootMenu.getChildCount();
			if(count > 0){
				for(int i=0;i<count;i++){
					View view = rootMenu.getChildAt(i);
					if(view.getVisibility() == View.VISIBLE){
						isShow = true;
						break;
					}
				}
			}
		}
		return isShow;
	}
	
	/**
	 * For example, with only the font menu open, isShowed is true, so show(false) closes every
	 * menu and removes the handlers.
	 */
	public void onMenu(){
		show(!isShowed());
	}
	
	@Override
	public void removeListener() {
		setOnTouchListener(null);
		menuBottom.setReadBottomMenuShowListenter(null);
		
	}

	@Override
	public void regesterListener() {
		// Any touch that reaches the group itself closes all menus and is consumed, so it does not
		// pass through to the page beneath.
		setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				show(false);
				return true;
			}
		});
		menuBottom.setReadBottomMenuShowListenter(new ReadBottomMenu.ReadBottomMenuShowListenter(){

			@Override
			public void showSetting() {
				// Each callback hides both bars and shows exactly one of the three sub-menus.
				menuTop.isShow(false);
				menuBottom.isShow(false);
				menuSetting.isShow(true);
				menuProgress.isShow(false);
				menuFont.isShow(false);		
			}

			@Override
			public void showProgressSetiing() {
				menuTop.isShow(false);
				menuBottom.isShow(false);
				menuProgress.isShow(true);
				menuFont.isShow(false);
				menuSetting.isShow(false);
			}

			@Override
			public void showFontSetting() {
				menuTop.isShow(false);
				menuBottom.isShow(false);
				menuFont.isShow(true);
				menuSetting.isShow(false);
				menuProgress.isShow(false);
				
			}});
	}

}
