/*
 * A Parcelable creator that rebuilds a MetricReport from a parcel through its two-argument
 * constructor and allocates typed arrays for the parcel framework.
 */
package tunein.analytics.metrics;

import android.os.Parcel;
import android.os.Parcelable.Creator;

final class MetricReportCreator implements Creator<MetricReport> {
    MetricReportCreator() {
    }

    public MetricReport createFromParcel(Parcel source) {
        return new MetricReport(source, null);
    }

    public MetricReport[] newArray(int size) {
        return new MetricReport[size];
    }
}
