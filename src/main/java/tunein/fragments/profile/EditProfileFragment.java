/*
 * Edits the display name and two images of the signed-in user's profile and saves them in one
 * multipart request. A click on either image opens a photo picker whose request code comes back to
 * onActivityResult, which starts LoadImageTask to copy, downscale and show the image and keep it
 * as the profile or banner bitmap. Saving posts a changed display name plus any held bitmaps. On
 * success the bitmaps are cleared and UpdateProfileContentTask stores the name, rereads it,
 * dismisses the dialog and sets the updated flag; on failure a toast is shown and the bitmaps
 * stay.
 */
package tunein.fragments.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tunein.activities.EditProfileActivity;
import tunein.analytics.CrashReporter;
import tunein.authentication.AccountSettings;
import tunein.data.common.TuneInContentProvider;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.network.MultiPartRequest;
import tunein.network.ResponseListener;
import tunein.ui.helpers.PhotoPicker;
import tunein.ui.helpers.UIUtils;

import utility.Utils;

/**
 * Edits the signed-in user's profile: the display name, the profile picture (8734) and the
 * banner (8735), each taken from the photo library or the camera. Saving sends what changed to
 * the account service, then keeps the display name in the user's stored profile.
 */
public class EditProfileFragment extends Fragment {
    private static final String LOG_TAG = EditProfileFragment.class.getSimpleName();
    /**
     * The request code also selects the image: LoadImageTask decodes code 8734 to at most 640
     * pixels on its longer side and any other code to 1024, and stores the result as the profile
     * bitmap for 8734 and as the banner otherwise.
     */
    private static final int PROFILE_IMAGE_REQUEST_CODE = 8734;
    private static final int BANNER_IMAGE_REQUEST_CODE = 8735;
    /** The stored profile's key for the user's own profile. */
    private static final String ME = "me";
    /**
     * Content URI of the profiles table; readSavedDisplayName queries it and onProfileSaved
     * inserts into it.
     */
    private static final Uri PROFILES_URI = Uri.parse(TuneInContentProvider.CONTENT_AUTHORITY_SLASH + TuneInContentProvider.TABLE_PROFILES);

    /** Held here: MultiPartRequest keeps its listener only weakly. */
    private final ProfileUpdateListener mProfileUpdateListener = new ProfileUpdateListener(this);
    private EditText mDisplayName;
    private ImageView mProfileImage;
    private ImageView mBannerImage;
    /**
     * Path returned by PhotoPicker on each image click; onActivityResult falls back to it when the
     * result carries no data URI.
     */
    private String mCameraPhotoPath;
    /**
     * Images loaded since the last successful save; a non-null one is uploaded by the next save,
     * and onCreateView puts it back on a recreated view.
     */
    private Bitmap mProfileBitmap;
    private Bitmap mBannerBitmap;
    /**
     * The name the save compares the field against; read in onCreate and read again after each
     * stored save.
     */
    private String mSavedDisplayName;
    /**
     * Shown by saveProfile and dismissed either by onProfileSaveFailed or by
     * UpdateProfileContentTask once the stored profile is written.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set to true by UpdateProfileContentTask after a save, and read by callers through
     * isProfileUpdated.
     */
    private boolean mProfileUpdated;

    /** The account service's answer to a save. */
    static class ProfileUpdateListener implements ResponseListener {
        /**
         * A strong reference, so callbacks reach the fragment even after it is detached;
         * onProfileSaveFailed checks getActivity for that case.
         */
        private final EditProfileFragment mFragment;

        ProfileUpdateListener(EditProfileFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onResponse(int code, String response) {
            mFragment.onProfileSaved();
        }

        @Override
        public void onError(int code, String response) {
            mFragment.onProfileSaveFailed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view exists so onCreateView can fill the name field; the
        // content-provider query runs on the calling thread.
        mSavedDisplayName = readSavedDisplayName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        mDisplayName = (EditText) view.findViewById(R.id.edit_profile_display_name);
        mProfileImage = (ImageView) view.findViewById(R.id.edit_profile_image);
        mBannerImage = (ImageView) view.findViewById(R.id.edit_profile_banner);
        mDisplayName.setText(mSavedDisplayName);
        if (mProfileBitmap != null) {
            mProfileImage.setImageBitmap(mProfileBitmap);
        }
        if (mBannerBitmap != null) {
            mBannerImage.setImageBitmap(mBannerBitmap);
        }
        view.findViewById(R.id.edit_profile_password).setOnClickListener(new PasswordClickListener(this));
        view.findViewById(R.id.edit_profile_save).setOnClickListener(new SaveClickListener(this));
        mProfileImage.setOnClickListener(new ProfileImageClickListener(this));
        mBannerImage.setOnClickListener(new BannerImageClickListener(this));
        return view;
    }

    /**
     * A picked photo: without data the camera wrote it to the path asked for, otherwise the data
     * names it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled or failed picks are ignored.
        if ((requestCode != PROFILE_IMAGE_REQUEST_CODE && requestCode != BANNER_IMAGE_REQUEST_CODE) || resultCode != Activity.RESULT_OK) {
            return;
        }
        // With no data URI the image is taken to come from the camera, so the path recorded at
        // click time is used; otherwise the data URI string is passed on. Example: a result with
        // null data while mCameraPhotoPath is null returns before any dialog is shown.
        boolean fromCamera = data == null || data.getData() == null;
        String path = fromCamera ? mCameraPhotoPath : data.getData().toString();
        if (path == null) {
            return;
        }
        // The dialog is handed to LoadImageTask, which dismisses it in onPostExecute only while
        // the activity is still present and not finishing.
        ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(R.string.str_please_wait), true);
        ImageView imageView = requestCode == PROFILE_IMAGE_REQUEST_CODE ? mProfileImage : mBannerImage;
        new LoadImageTask(this, fromCamera, path, getActivity(), requestCode, progress, imageView).execute();
    }

    public boolean isProfileUpdated() {
        return mProfileUpdated;
    }

    private String getDisplayName() {
        return mDisplayName.getText().toString().trim();
    }

    /** Sends what changed; with nothing changed the request answers at once without a call. */
    private void saveProfile() {
        Utils.dismissKeyboard(getActivity());
        MultiPartRequest request = new MultiPartRequest(Opml.getProfileUpdateUrl(), mProfileUpdateListener);
        // The field is trimmed before comparing and a null saved name counts as empty; e.g. saved
        // "Ann" and typed " Ann " match, so no displayName parameter is sent.
        if (!getDisplayName().equals(Utils.emptyIfNull(mSavedDisplayName))) {
            request.addPostParam("displayName", getDisplayName());
        }
        // Each held bitmap is added as a JPEG file part; a null bitmap adds nothing.
        addImage(request, "image", mProfileBitmap);
        addImage(request, "banner_image", mBannerBitmap);
        // The dialog is created before doRequest, so it exists when the listener reports back.
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.str_please_wait), true);
        request.doRequest();
    }

    private static void addImage(MultiPartRequest request, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
            // The bitmap is written at JPEG quality 90 to a new temp file and attached by its
            // path; if writing throws, that part is left out and the save goes on without it.
            File file = UIUtils.createTempImageFile();
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            request.addPostFileUpload(name, "image/jpeg", file.getAbsolutePath());
        } catch (IOException e) {
            LogHelper.e(LOG_TAG, "Cannot write the image", e);
        }
    }

    /** Saved: the pictures are sent, and the display name goes into the stored profile. */
    private void onProfileSaved() {
        // Clearing the bitmaps keeps a later save from uploading the same images again.
        mProfileBitmap = null;
        mBannerBitmap = null;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The row is keyed by guide id ME with the trimmed current name as its title; the batch
        // runs off the main thread, and the task then rereads the name.
        ops.add(ContentProviderOperation.newInsert(PROFILES_URI)
                .withValue(TuneInContentProvider.COLUMN_GUIDE_ID, ME)
                .withValue(TuneInContentProvider.COLUMN_TITLE, getDisplayName())
                .build());
        new UpdateProfileContentTask(ops, this).execute();
    }

    private void onProfileSaveFailed() {
        // The bitmaps are left in place, so saving again resends them.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
        }
    }

    /** The display name of the user's stored profile; before the first save, the one of the sign-in. */
    private String readSavedDisplayName() {
        // Only the title column of the row whose guide id is ME is read.
        Cursor cursor = TuneIn.get().getContentResolver().query(PROFILES_URI, new String[] {TuneInContentProvider.COLUMN_TITLE},
                TuneInContentProvider.COLUMN_GUIDE_ID + "=?", new String[] {ME}, null);
        if (cursor == null) {
            return AccountSettings.getDisplayName();
        }
        try {
            // A cursor with no row, like a null cursor, falls back to the account's display name;
            // the cursor is closed in either case.
            return cursor.moveToFirst() ? cursor.getString(0) : AccountSettings.getDisplayName();
        } finally {
            cursor.close();
        }
    }

    /** The editor activity, or null when the fragment is not in one. */
    static EditProfileActivity getEditProfileActivity(EditProfileFragment fragment) {
        // PasswordClickListener relies on this null to do nothing when the host is another
        // activity.
        return fragment.getActivity() instanceof EditProfileActivity ? (EditProfileActivity) fragment.getActivity() : null;
    }

    static void saveProfile(EditProfileFragment fragment) {
        fragment.saveProfile();
    }

    /**
     * These static accessors let the nested listeners and tasks read and set the fragment's
     * private state; each setter returns the value it stored.
     */
    static String setCameraPhotoPath(EditProfileFragment fragment, String cameraPhotoPath) {
        fragment.mCameraPhotoPath = cameraPhotoPath;
        return cameraPhotoPath;
    }

    /** Copies the stream and closes the output. */
    static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            // Reads until read returns 0 or -1; e.g. 20000 bytes are written as 8192, 8192 and
            // 3616. The input stream is not closed here.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }

    /** The image decoded at the smallest halving that fits both sides within maxSize. */
    static Bitmap decodeScaledBitmap(EditProfileFragment fragment, File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size while the longer side divided by it still exceeds maxSize; e.g.
        // 3000 by 2000 with maxSize 640 gives 3000, 1500 and 750, then stops at 8 with 375.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at that sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    static Bitmap setProfileBitmap(EditProfileFragment fragment, Bitmap bitmap) {
        fragment.mProfileBitmap = bitmap;
        return bitmap;
    }

    static Bitmap setBannerBitmap(EditProfileFragment fragment, Bitmap bitmap) {
        fragment.mBannerBitmap = bitmap;
        return bitmap;
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    static String setSavedDisplayName(EditProfileFragment fragment, String savedDisplayName) {
        fragment.mSavedDisplayName = savedDisplayName;
        return savedDisplayName;
    }

    static String readSavedDisplayName(EditProfileFragment fragment) {
        return fragment.readSavedDisplayName();
    }

    static ProgressDialog getProgressDialog(EditProfileFragment fragment) {
        return fragment.mProgressDialog;
    }

    static boolean setProfileUpdated(EditProfileFragment fragment, boolean profileUpdated) {
        fragment.mProfileUpdated = profileUpdated;
        return profileUpdated;
    }

    static class PasswordClickListener
            implements View.OnClickListener {

        final EditProfileFragment fragment;

        PasswordClickListener(EditProfileFragment editprofilefragment) {
            fragment = editprofilefragment;
        }

        @Override
        public void onClick(View view) {
            // Nothing happens when getEditProfileActivity yields null for the fragment.
            if (EditProfileFragment.getEditProfileActivity(fragment) != null) {
                EditProfileFragment.getEditProfileActivity(fragment).onClickPasswordField();
            }
        }
    }

    static class SaveClickListener
            implements View.OnClickListener {

        final EditProfileFragment fragment;

        SaveClickListener(EditProfileFragment editprofilefragment) {
            fragment = editprofilefragment;
        }

        @Override
        public void onClick(View view) {
            // Forwards the click to saveProfile on the fragment.
            EditProfileFragment.saveProfile(fragment);
        }
    }

    static class ProfileImageClickListener
            implements View.OnClickListener {

        final EditProfileFragment fragment;

        ProfileImageClickListener(EditProfileFragment editprofilefragment) {
            fragment = editprofilefragment;
        }

        @Override
        public void onClick(View view) {
            // Whatever path PhotoPicker returns replaces mCameraPhotoPath, overwriting the path
            // from any earlier click.
            Utils.dismissKeyboard(fragment.getActivity());
            // Request code 8734 marks a library pick; the background loader decodes these at 640
            // instead of 1024.
            EditProfileFragment.setCameraPhotoPath(fragment,
                    PhotoPicker.pickPhoto(fragment.getActivity(), fragment, fragment.getActivity().getString(R.string.ACTION_SELECT_FROM_LIBRARY), PROFILE_IMAGE_REQUEST_CODE));
        }
    }

    static class BannerImageClickListener
            implements View.OnClickListener {

        final EditProfileFragment fragment;

        BannerImageClickListener(EditProfileFragment editprofilefragment) {
            fragment = editprofilefragment;
        }

        @Override
        public void onClick(View view) {
            // The banner click passes the take-photo action and code 8735; the returned path is
            // kept for a result without data, which onActivityResult reads.
            Utils.dismissKeyboard(fragment.getActivity());
            // Request code 8735 marks a camera photo, which the loader reads as a file path and
            // decodes at 1024.
            EditProfileFragment.setCameraPhotoPath(fragment,
                    PhotoPicker.pickPhoto(fragment.getActivity(), fragment, fragment.getActivity().getString(R.string.ACTION_TAKE_PHOTO), BANNER_IMAGE_REQUEST_CODE));
        }
    }

    /**
     * Copies the picked image to a temp file, decodes it off the main thread, then shows and stores
     * it.
     */
    static class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

        final EditProfileFragment fragment;
        final Activity activity;
        final ProgressDialog dialog;
        final boolean fromCamera;
        final ImageView imageView;
        final String path;
        /**
         * The request code; it sets both the decode size and which bitmap field receives the
         * result.
         */
        final int viewCode;

        LoadImageTask(EditProfileFragment editprofilefragment, boolean fromCamera, String path, Activity activity, int viewCode, ProgressDialog progressdialog, ImageView imageview) {
            fragment = editprofilefragment;
            this.fromCamera = fromCamera;
            this.path = path;
            this.activity = activity;
            this.viewCode = viewCode;
            dialog = progressdialog;
            imageView = imageview;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            Bitmap bitmap;
            bitmap = null;
            InputStream inputstream;
            File file;
            boolean copied;

            try {
                // Camera results arrive as a file path; library picks are content URIs opened through
                // the activity.
                if (fromCamera) {
                    inputstream = new FileInputStream(path);
                } else {
                    Uri uri = Uri.parse(path);
                    inputstream = activity.getContentResolver().openInputStream(uri);
                }

                copied = true;
                // The source is first copied to a temp file because decodeScaledBitmap reads from
                // a file path, twice.
                file = UIUtils.createTempImageFile();
                if (inputstream != null) {
                    try {
                        // copyStream closes the file output; the input stream is closed on the
                        // next line whether or not the copy worked.
                        EditProfileFragment.copyStream(inputstream,  new FileOutputStream(file));
                    } catch (IOException ioexception) {
                        // A failed copy skips decoding, so the task returns null.
                        copied = false;
                    }
                    inputstream.close();
                }


                if (copied) {
                    int maxSize;
                    // 8734 is the library-pick code, decoded at 640; anything else, such as 8735, gets
                    // 1024.
                    if (viewCode == PROFILE_IMAGE_REQUEST_CODE) {
                        maxSize = 640;
                    } else {
                        maxSize = 1024;
                    }
                    bitmap = EditProfileFragment.decodeScaledBitmap(fragment, file, maxSize);
                    // The temp file is deleted only after a successful copy and decode.
                    file.delete();
                }
            } catch (Exception exception) {
                // Any failure, including an unopenable path, is logged and yields null.
                CrashReporter.logException(exception);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Activity fragmentActivity;
            try {
                 fragmentActivity = fragment.getActivity();
                // Stops when the fragment is detached or the activity is finishing, before touching
                // the dialog or views.
                if (fragmentActivity == null) {
                    return;
                }
                if (fragmentActivity.isFinishing()) {
                    return;
                }
                // The dialog is dismissed before the null check, so a failed load still removes
                // it.
                dialog.dismiss();
                // A null result leaves the stored bitmaps and image view unchanged.
                if (bitmap == null) {
                    return;
                }
                // 8734 is PROFILE_IMAGE_REQUEST_CODE; any other code stores the banner.
                if (viewCode == 8734) {
                    EditProfileFragment.setProfileBitmap(fragment, bitmap);
                } else {
                    EditProfileFragment.setBannerBitmap(fragment, bitmap);
                }
                imageView.setImageBitmap(bitmap);
                return;
            } catch (Exception exception) {
                CrashReporter.logException(exception);
                return;
            }
        }
    }

    /**
     * Applies profile changes to the content provider in one batch off the main thread.
     */
    public static class UpdateProfileContentTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<ContentProviderOperation> ops;
        /**
         * Weak so the running task does not keep a destroyed fragment alive.
         */
        private WeakReference<EditProfileFragment> fragment;

        public UpdateProfileContentTask(ArrayList<ContentProviderOperation> newOps, EditProfileFragment ef) {
            ops = newOps;
            fragment = new WeakReference<EditProfileFragment>(ef);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Every operation in ops is applied through the content resolver as one batch
                // under the provider's authority.
                TuneIn.get().getContentResolver().applyBatch(TuneInContentProvider.AUTHORITY, ops);
            } catch (Throwable t) {
                // Failures are only logged; onPostExecute still runs and updates the fragment.
                Log.e(EditProfileFragment.getLogTag(), t.getMessage(), t);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            EditProfileFragment ef = fragment.get();
            if (ef != null) {
                // Rereading from the provider makes the next save compare against what was stored;
                // if the batch failed, this yields the existing row or the account name.
                EditProfileFragment.setSavedDisplayName(ef, EditProfileFragment.readSavedDisplayName(ef));
                if (EditProfileFragment.getProgressDialog(ef) != null) {
                    EditProfileFragment.getProgressDialog(ef).dismiss();
                    // The updated flag is only set when a progress dialog exists, which
                    // saveProfile created before sending.
                    EditProfileFragment.setProfileUpdated(ef,true);
                }
            }
        }
    }
}
