/*
 * Supplies one page view per position to a view pager that shows a paged book. Each ordinary
 * position gets a PageViewPdf built from the reader SDK. For a trial book, one extra final
 * position gets a TryBuyPageView wired to the reader event listener. Live page views are kept in a
 * list, so a zoom change reported by any page is pushed to every other live page and also kept for
 * pages created later. Views are added to and removed from the container, and are registered with
 * a JazzyViewPager when the container is one.
 */
package com.zalratec.UI.Flip;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.Page.Matrix.PhotoViewAttacher;
import com.zalratec.UI.Page.PageViewPdf;
import com.zalratec.UI.Page.TryBuyPageView;

import java.util.ArrayList;

public class ReaderViewPagerPdfAdapter extends PagerAdapter {
    /**
     * Count used until setCount receives a positive page total.
     */
    public final static int DEFAULT_PAGE = 100;
    protected int mCount = DEFAULT_PAGE;
    protected Context mContext;
    protected ReaderSDKBase mReaderSDK;
    protected boolean mIsTryBook;
    private IReaderEventListener iReaderEventListene = null;
    private ArrayList<PageViewPdf> list = new ArrayList<PageViewPdf>();
    private float mScale = 1.0f ;

    public ReaderViewPagerPdfAdapter(Context mContext,ReaderSDKBase aReaderSDK, boolean isTryBook){
        this.mContext = mContext;
        mReaderSDK = aReaderSDK;
        mIsTryBook = isTryBook;
        // The context is cast to IReaderEventListener, so it must implement that interface or
        // construction throws ClassCastException.
        setIReaderEventListener((IReaderEventListener) mContext);
        setCount(mReaderSDK.getBookPageCount());
    }

    public void setIReaderEventListener(IReaderEventListener iReaderEventListener) {
        this.iReaderEventListene = iReaderEventListener;
    }

    public void setCount(int totalBookPages){
        if (totalBookPages > 0){
            // A trial book gets one extra slot for the try-buy page, e.g. 30 book pages give 31
            // positions; zero or negative totals leave the count unchanged.
            mCount = mIsTryBook ? totalBookPages + 1 : totalBookPages;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount(){
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes the pager treat every existing page as stale after
        // notifyDataSetChanged, so pages are destroyed and rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        View view;
        // Only the last position of a trial book is the try-buy page; with 31 positions that is
        // position 30.
        boolean isTryBuyPage = getCount() - 1 == position && mIsTryBook;
        if (isTryBuyPage){
            view = new TryBuyPageView(mContext);
            ((TryBuyPageView)view).setIReaderEventListener(iReaderEventListene);
        }else{
            view = new PageViewPdf(mContext, mReaderSDK, 0, position);
            // The page is tracked so scale changes reach it, and it then starts at the last known
            // scale.
            list.add((PageViewPdf) view) ;
            ((PageViewPdf)view).onChangeBitmap(mScale);
            ((PageViewPdf)view).setCallbacks(new PhotoViewAttacher.Callbacks() {
                @Override
                public void onFling(boolean right) {
                }

                @Override
                public void onChangeBitmap(float mScaleBe) {
                    // Stored so that pages instantiated later start at the same scale.
                    mScale = mScaleBe ;
                    for(int i = 0 ;i < list.size() ; i ++){
                        PageViewPdf mView = list.get(i) ;
                        mView.onChangeBitmap(mScaleBe);
                    }
                }
            });

        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        if (container instanceof JazzyViewPager){
            ((JazzyViewPager) container).setObjectForPosition(view, position);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View)object);
        // Removing the view from the list stops scale updates reaching a destroyed page; try-buy
        // views are never in the list, so for them this removes nothing.
        list.remove((View)object) ;
        if (container instanceof JazzyViewPager){
            ((JazzyViewPager) container).removeObjectForPosition(position);
        }
    }
}
