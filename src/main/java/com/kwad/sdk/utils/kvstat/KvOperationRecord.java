/*
 * Holds counts of key-value store puts and of failed and successful gets in a record marked for
 * KsJson serialization. Each count starts at -1, and toString formats them for logging.
 */
package com.kwad.sdk.utils.kvstat;

import com.kwad.sdk.commercial.model.BaseRecord;
import com.ksad.json.annotation.KsJson;

@KsJson
public class KvOperationRecord
        extends BaseRecord {
    public int putCount = -1;
    public int failedGetCount = -1;
    public int successGetCount = -1;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("KvOperationRecord{");
        builder.append("putCount=");
        builder.append(this.putCount);
        // The printed labels are getFailedCount and getSuccessCount rather than the field names,
        // so log searches must use these labels.
        builder.append(", getFailedCount=");
        builder.append(this.failedGetCount);
        builder.append(", getSuccessCount=");
        builder.append(this.successGetCount);
        builder.append('}');
        return builder.toString();
    }
}
