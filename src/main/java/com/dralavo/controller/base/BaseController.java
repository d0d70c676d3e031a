/*
 * Keeps a list of listeners and passes results out to them. Subclasses call notifySuccess or
 * notifyFailed, and each registered listener is handed to the overridable onSuccess or onFailed
 * hook, which a subclass casts to its own listener type.
 */
package com.dralavo.controller.base;

import java.util.ArrayList;

public abstract class BaseController {

    public interface IBaseListener {
    }

    protected final ArrayList<IBaseListener> mListeners = new ArrayList<IBaseListener>();

    /**
     * Adding the same listener twice has no further effect: one already present, compared by
     * equals, is not added again, so it gets one call per event.
     */
    public final void addListener(IBaseListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public final void removeListener(IBaseListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    protected final void notifySuccess(Object obj) {
        for (IBaseListener listener : mListeners) {
            onSuccess(obj, listener);
        }
    }

    protected final void notifyFailed(Object obj) {
        for (IBaseListener listener : mListeners) {
            onFailed(obj, listener);
        }
    }

    protected void onSuccess(Object obj, IBaseListener listener) {

    }

    protected void onFailed(Object obj, IBaseListener listener) {

    }
}
