/*
 * Static helpers for the app's screens: list styling, page switching in a view flipper, time and
 * status text, bitmap overlays, image temp files, pixel-to-dp conversion and layout-listener
 * removal across API levels. showScreen hands each animated page change a
 * LogoRemovingAnimationListener, which clears the logos in the departing page's result list once
 * it slides away. OverflowIconTintListener runs on every layout pass until it finds the view with
 * the given content description, tints it, then unregisters itself through
 * removeGlobalOnLayoutListener.
 */
package tunein.ui.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import tunein.library.common.TuneIn;
import utility.ListViewEx;

public class UIUtils {

    /** Lists of the catalog screens: no divider, and a solid background when asked. */
    public static void themeListView(Activity activity, ListView listView, boolean opaque) {
        // Both the divider and its height are cleared so no gap is left between rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // A transparent hint keeps the list from filling its background with a solid color while
        // scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        if (opaque) {
            listView.setBackgroundColor(activity.getResources().getColor(R.color.opml_list_background));
        }
    }

    /**
     * Shows the flipper's page at index. Animated, a deeper page slides in from the right and a
     * shallower one from the left; the page that goes drops its logos once it is out of sight.
     */
    public static void showScreen(Activity activity, ViewFlipper flipper, boolean animate, int index) {
        int current = flipper.getDisplayedChild();
        // Asking for the page already shown does nothing, so no animation or listener is set up.
        if (current == index) {
            return;
        }
        if (animate) {
            // For example, moving from page 1 to 3 slides in from the right; moving from 3 to 1
            // slides in from the left.
            boolean deeper = index > current;
            flipper.setInAnimation(AnimationUtils.loadAnimation(activity, deeper ? R.anim.opml_in_from_right : android.R.anim.slide_in_left));
            Animation out = AnimationUtils.loadAnimation(activity, deeper ? R.anim.opml_out_to_left : android.R.anim.slide_out_right);
            // The listener keeps the old index, read before setDisplayedChild changes it.
            out.setAnimationListener(new LogoRemovingAnimationListener(flipper, current));
            flipper.setOutAnimation(out);
        } else {
            // Both animations are cleared, or ones left by an earlier animated call would play
            // again.
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }
        flipper.setDisplayedChild(index);
    }

    /** Seconds as "m:ss", or "h:mm:ss" from an hour up. */
    public static String formatTime(int seconds) {
        // Example: 3725 gives hours 1, minutes 62 % 60 = 2 and seconds 5, so "1:02:05"; 125 gives
        // "2:05". Locale.US keeps the digits ASCII.
        int hours = seconds / 3600;
        int minutes = (seconds / 60) % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60);
    }

    /** A copy of the bitmap under a black layer of the given alpha (0-255). */
    public static Bitmap getBitmapWithTransparentOverlay(Bitmap bitmap, int alpha) {
        // The copy is mutable so the Canvas can draw on it, and the caller's bitmap stays
        // unchanged; alpha 0 leaves the pixels as they are, 255 turns them black.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(Color.argb(alpha, 0, 0, 0));
        return result;
    }

    /** A new empty image file in the app's cache folder. */
    public static File createTempImageFile() throws IOException {
        // createTempFile adds a unique part between prefix and suffix and creates the file empty.
        return File.createTempFile("image", ".jpg", TuneIn.get().getCacheDir());
    }

    /** A new empty image file in the shared pictures folder, where a camera app can write. */
    public static File createPublicImageFile() throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is not checked; if the folder can't be made, createTempFile throws
        // IOException.
        folder.mkdirs();
        return File.createTempFile("photo", ".jpg", folder);
    }

    public static float convertPixelsToDp(float px, Context context) {
        // At density 2.0, 100 px gives 50 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    @SuppressWarnings("deprecation")
    public static void removeGlobalOnLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // From Jelly Bean the method carries the newer name; older releases only have the
        // misspelled one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /** The player's status texts. */
    public static String getBufferingText(Context context, int bufferPercent) {
        // The percent is placed into the string resource's format argument.
        return context.getString(R.string.player_status_buffering_percent, bufferPercent);
    }

    public static String getFetchingPlaylistText(Context context) {
        return context.getString(R.string.player_status_fetching);
    }

    public static String getOpeningText(Context context) {
        return context.getString(R.string.player_status_opening);
    }

    public static String getWaitingToRetryText(Context context) {
        return context.getString(R.string.player_status_waiting_to_retry);
    }

    /**
     * Given as the out animation in showScreen, so it fires when the page that left has finished
     * sliding out.
     */
    static final class LogoRemovingAnimationListener implements AnimationListener
    {
        final int current;
        final ViewFlipper flipper;

        LogoRemovingAnimationListener(final ViewFlipper flipper, final int current) {
            this.flipper = flipper;
            this.current = current;
        }

        public void onAnimationEnd(final Animation animation) {
            if (this.flipper != null) {
                final View child = this.flipper.getChildAt(this.current);
                // The child is checked again because the flipper may have lost children since the
                // animation began.
                if (child != null) {
                    final View viewById = child.findViewById(R.id.listResults);
                    // The instanceof test already rejects null; other views under that id are left
                    // alone.
                    if (viewById != null && viewById instanceof ListViewEx) {
                        ((ListViewEx)viewById).removeLogos();
                    }
                }
            }
        }

        public void onAnimationRepeat(final Animation animation) {
        }

        public void onAnimationStart(final Animation animation) {
        }
    }

    /**
     * Tints the overflow icon once it shows up in the view tree.
     */
    static final class OverflowIconTintListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        final PorterDuffColorFilter colorFilter;
        final ViewGroup decorView;
        final String overflowDescription;

        OverflowIconTintListener(final ViewGroup decorView, final String overflowDescription, final PorterDuffColorFilter colorFilter) {
            this.decorView = decorView;
            this.overflowDescription = overflowDescription;
            this.colorFilter = colorFilter;
        }

        public void onGlobalLayout() {
            final ArrayList<View> list = new ArrayList<View>();
            // Views are matched by content description, not by displayed text.
            this.decorView.findViewsWithText(list, this.overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // Not found yet: the listener stays registered and tries again on the next layout
            // pass.
            if (list.isEmpty()) {
                return;
            }
            ((ImageView)list.get(0)).setColorFilter(this.colorFilter);
            // Unregistering after the first success keeps the search from repeating on every
            // layout.
            UIUtils.removeGlobalOnLayoutListener(this.decorView, this);
        }
    }
}
