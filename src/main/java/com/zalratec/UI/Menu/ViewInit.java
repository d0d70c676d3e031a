package com.zalratec.UI.Menu;

/**
 * Life cycle of the reader's views: build the controls once, then bind and unbind their
 * listeners each time the view is shown and hidden.
 */
public interface ViewInit {
	/**
	 * Runs once. The two listener methods use the controls it creates.
	 */
	void initControl();

	void regesterListener();

	void removeListener();
}
