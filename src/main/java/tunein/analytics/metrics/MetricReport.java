/*
 * Accumulates the count, sum, min and max of the values handed to add for one category, name and
 * label, and carries them across processes as a Parcelable. writeToParcel writes the seven fields
 * in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package tunein.analytics.metrics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The consolidated values of one metric (category, name, label): count, sum, min and max.
 * Parcelable through MetricReportCreator.
 */
public class MetricReport implements Parcelable {
    public static final Creator<MetricReport> CREATOR = new MetricReportCreator();

    final String category;
    final String name;
    final String label;
    long count;
    long sum;
    /**
     * Starts at the extreme so the first add always replaces it; a report with count 0 still holds
     * Long.MAX_VALUE here and Long.MIN_VALUE in max.
     */
    long min = Long.MAX_VALUE;
    long max = Long.MIN_VALUE;

    MetricReport(String category, String name, String label) {
        this.category = category;
        this.name = name;
        this.label = label;
    }

    /** Reads a report written by writeToParcel; the class loader is not needed. */
    MetricReport(Parcel source, ClassLoader unusedLoader) {
        category = source.readString();
        name = source.readString();
        label = source.readString();
        count = source.readLong();
        sum = source.readLong();
        min = source.readLong();
        max = source.readLong();
    }

    void add(long value) {
        // Example: add(5) then add(3) gives count 2, sum 8, min 3 and max 5; sum wraps around on
        // long overflow.
        count++;
        sum += value;
        min = Math.min(min, value);
        max = Math.max(max, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeLong(count);
        dest.writeLong(sum);
        dest.writeLong(min);
        dest.writeLong(max);
    }

    @Override
    public String toString() {
        return category + "." + name + "." + label + " count=" + count + " sum=" + sum + " min=" + min + " max=" + max;
    }
}
