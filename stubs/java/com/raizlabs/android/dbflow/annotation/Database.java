/*
 * Stand-in for DBFlow 4's @Database annotation (DBFlow is not served by a registry). Without DBFlow's
 * annotation processor the class carrying it is listed in
 * META-INF/services/com.raizlabs.android.dbflow.annotation.Database; FlowManager opens "<name>.db".
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {

    String name();

    int version();
}
