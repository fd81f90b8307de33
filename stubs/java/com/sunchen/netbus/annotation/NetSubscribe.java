// Stand-in for NetStatusBus's annotation (not served by the registries here): marks a subscriber's
// method that takes one NetType.
package com.sunchen.netbus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetSubscribe {
}
