// Stand-in for com.yirong.library NetworkListener: marks a public method (one String parameter) that NetworkManager calls on a network change.
package com.yirong.library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkListener {
    /** "AUTO" hears every change; "WIFI", "CMNET" or "CMWAP" hear changes to that type and to or from "NONE". */
    String type() default "AUTO";
}
