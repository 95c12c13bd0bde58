package com.elvirio.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the shell's public types and members whose names the loaded SDK code relies on, so a
 * shrinker keeps them (kept in the class files for the ProGuard rules to match).
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface NotProguard {
}
