// Stand-in for Google Analytics for Firebase's measurement service
// com.google.android.gms.measurement.internal.AppMeasurementDynamiteService, which is not served:
// only the field this project reads.
package com.google.android.gms.measurement.internal;

import unnamed.MeasurementRuntime;

public class AppMeasurementDynamiteService {
    /** The running measurement runtime, or null before it starts. */
    public MeasurementRuntime m;
}
