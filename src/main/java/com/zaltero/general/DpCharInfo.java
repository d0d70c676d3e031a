package com.zaltero.general;

/**
 * Information on one character of a laid-out page, filled by DpNative.getCharInfo.
 */
public class DpCharInfo {
	/**
	 * Character code as last written by the engine.
	 */
	public int unicode;
}
