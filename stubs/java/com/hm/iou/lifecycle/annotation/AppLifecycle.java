/*
 * Stand-in for the AppLifecycle library's @AppLifecycle annotation (not served by a registry). It
 * only marks a module's IApplicationLifecycleCallbacks; the classes are registered in
 * META-INF/services/com.hm.lifecycle.api.IApplicationLifecycleCallbacks, which
 * ApplicationLifecycleManager.init() reads.
 */
package com.hm.iou.lifecycle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AppLifecycle {
}
