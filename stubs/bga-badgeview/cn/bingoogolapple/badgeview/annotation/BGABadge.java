/*
 * Stand-in for BGABadgeView-Android (cn.bingoogolapple.badgeview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package cn.bingoogolapple.badgeview.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the view classes that get a badge variant. The library generates those classes with an
 * annotation processor; this stand-in ships the one the app uses, {@code BGABadgeImageView}.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BGABadge {
    Class<?>[] value();
}
