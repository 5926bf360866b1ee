// Stand-in for a Kuaishou ad SDK internal (not served by any registry): marker annotation on JSON model classes.
package com.ksad.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface KsJson {
}
