// Stand-in for the Kuaishou ad SDK (not served by any registry): marker annotation on controller overrides.
package com.kwad.sdk.api.core;

public @interface KsAdSdkApi {
}
