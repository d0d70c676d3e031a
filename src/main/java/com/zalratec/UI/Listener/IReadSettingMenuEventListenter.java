/*
 * Callbacks from the reading menus to their host; for example, onJumpToSectionPage takes a section
 * index plus a page offset within that section.
 */
package com.zalratec.UI.Listener;

public interface IReadSettingMenuEventListenter {
    public void onShowToast(String text);
    public void onBookMarkAddOrDel(boolean isAdd);
    public boolean curPageIsHaveBookMark();
    public void onFontChanged();
    public void onJumpToSectionPage(int sectionIndex, int sectionPageIndex);
    public void onBackgroundChanged();
    public void onLineSpaceChanged();
    public void onOritationChanged();
    public void onMenuFontSetting();
    public void onMenuBuyTryBook();
}
