// Stand-in for the MAA agent's com.maa.android.agent.instrumentation.Instrumented (a marker of
// the monitoring agent's instrumented classes, not served by any registry): a plain annotation.
package com.maa.android.agent.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
