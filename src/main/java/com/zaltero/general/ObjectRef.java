package com.zaltero.general;

/**
 * Handle of an engine object (document, section, page, font...). The engine fills {@link #ref};
 * an ObjectRef passed as an out-parameter is refilled by the call.
 */
public class ObjectRef {
	/**
	 * Only the engine can interpret this value. Pass it back to the engine unchanged.
	 */
	public long ref;
}
