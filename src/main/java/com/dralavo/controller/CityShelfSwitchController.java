/*
 * Broadcasts a switch between the bookshelf and bookstore views to every registered listener; each
 * listener is cast to CityShelfSwitchListener and so must implement it.
 */
package com.dralavo.controller;

import com.dralavo.controller.base.BaseController;

public class CityShelfSwitchController extends BaseController {

	public interface CityShelfSwitchListener extends IBaseListener {

		void showBookShelf();

		void showBookCity();
	}

	public void notifyShowBookShelf() {
		for (IBaseListener listener : mListeners) {
			((CityShelfSwitchListener) listener).showBookShelf();
		}
	}

	public void notifyshowBookCity() {
		for (IBaseListener listener : mListeners) {
			((CityShelfSwitchListener) listener).showBookCity();
		}
	}
}
