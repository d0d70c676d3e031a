package com.zaltero.general;

/**
 * Handler the engine is given to report that it ran out of memory (RtNative.setOOMHandler).
 */
public interface OOMHandler {
}
