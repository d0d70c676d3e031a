package com.dralavo.common.ui.infiniteindicator.slideview;

/**
 * A slide of a slider; its clicks go to an OnSliderClickListener.
 */
public abstract class BaseSliderView {

    /**
     * Receives the slide that was clicked.
     */
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
