// Stand-in for a Kuaishou ad SDK internal (not served by any registry): base class of the SDK's stat records.
package com.kwad.sdk.commercial.model;

public class BaseRecord {
}
