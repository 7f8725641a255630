/*
 * Formats a byte count for display in the default locale, using 1024-based units and localized
 * unit labels.
 */
package tunein.ui.helpers;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

public class LocalizationUtils {

    

    public static String formatFileSize(Context context, long size) {
        // Negative sizes return an empty string.
        if (size >= 0) {
            final NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
            nf.setMaximumFractionDigits(1);
            // Below 1024 there are no decimals, so 512 becomes "512" plus the bytes label. From
            // 1024 up there is exactly one decimal: 1536 gives 1536/1024 = 1.5, or "1.5 K" plus
            // the suffix, and 1073741824 reaches the last branch as "1.0 G" plus the suffix.
            if (size < 1024) {
                nf.setMinimumFractionDigits(0);
                return nf.format(size) + " " + context.getString(R.string.size_unit_bytes);
            } else {
                nf.setMinimumFractionDigits(1);
                nf.setMaximumFractionDigits(1);

                if (size < 1024 * 1024) {
                    return nf.format(size / 1024.0) + " K" + context.getString(R.string.size_unit_byte_suffix);
                } else if (size < 1024 * 1024 * 1024) {
                    return nf.format(size / (1024.0 * 1024)) + " M" + context.getString(R.string.size_unit_byte_suffix);
                } else {
                    return nf.format(size / (1024.0 * 1024 * 1024)) + " G" + context.getString(R.string.size_unit_byte_suffix);
                }
            }
        }

        return "";
    }
}
