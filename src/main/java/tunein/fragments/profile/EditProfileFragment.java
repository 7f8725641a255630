package tunein.fragments.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import tunein.activities.EditProfileActivity;
import tunein.authentication.AccountSettings;
import tunein.data.common.TuneInContentProvider;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.network.MultiPartRequest;
import tunein.network.ResponseListener;
import tunein.ui.helpers.UIUtils;

import utility.Utils;

/**
 * Edits the signed-in user's profile: the display name, the profile picture (8734) and the
 * banner (8735), each taken from the photo library or the camera. Saving sends what changed to
 * the account service, then keeps the display name in the user's stored profile.
 */
public class EditProfileFragment extends Fragment {
    private static final String LOG_TAG = EditProfileFragment.class.getSimpleName();
    private static final int PROFILE_IMAGE_REQUEST_CODE = 8734;
    private static final int BANNER_IMAGE_REQUEST_CODE = 8735;
    /** The stored profile's key for the user's own profile. */
    private static final String ME = "me";
    private static final Uri PROFILES_URI = Uri.parse(TuneInContentProvider.CONTENT_AUTHORITY_SLASH + TuneInContentProvider.TABLE_PROFILES);

    /** Held here: MultiPartRequest keeps its listener only weakly. */
    private final ProfileUpdateListener mProfileUpdateListener = new ProfileUpdateListener(this);
    private EditText mDisplayName;
    private ImageView mProfileImage;
    private ImageView mBannerImage;
    private String mCameraPhotoPath;
    private Bitmap mProfileBitmap;
    private Bitmap mBannerBitmap;
    private String mSavedDisplayName;
    private ProgressDialog mProgressDialog;
    private boolean mProfileUpdated;

    /** The account service's answer to a save. */
    static class ProfileUpdateListener implements ResponseListener {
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
        view.findViewById(R.id.edit_profile_password).setOnClickListener(new EditProfileFragment$1(this));
        view.findViewById(R.id.edit_profile_save).setOnClickListener(new EditProfileFragment$2(this));
        mProfileImage.setOnClickListener(new EditProfileFragment$3(this));
        mBannerImage.setOnClickListener(new EditProfileFragment$4(this));
        return view;
    }

    /**
     * A picked photo: without data the camera wrote it to the path asked for, otherwise the data
     * names it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != PROFILE_IMAGE_REQUEST_CODE && requestCode != BANNER_IMAGE_REQUEST_CODE) || resultCode != Activity.RESULT_OK) {
            return;
        }
        boolean fromCamera = data == null || data.getData() == null;
        String path = fromCamera ? mCameraPhotoPath : data.getData().toString();
        if (path == null) {
            return;
        }
        ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(R.string.str_please_wait), true);
        ImageView imageView = requestCode == PROFILE_IMAGE_REQUEST_CODE ? mProfileImage : mBannerImage;
        new EditProfileFragment$5(this, fromCamera, path, getActivity(), requestCode, progress, imageView).execute();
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
        if (!getDisplayName().equals(Utils.emptyIfNull(mSavedDisplayName))) {
            request.addPostParam("displayName", getDisplayName());
        }
        addImage(request, "image", mProfileBitmap);
        addImage(request, "banner_image", mBannerBitmap);
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.str_please_wait), true);
        request.doRequest();
    }

    private static void addImage(MultiPartRequest request, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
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
        mProfileBitmap = null;
        mBannerBitmap = null;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(PROFILES_URI)
                .withValue(TuneInContentProvider.COLUMN_GUIDE_ID, ME)
                .withValue(TuneInContentProvider.COLUMN_TITLE, getDisplayName())
                .build());
        new EditProfileFragment$UpdateProfileContentTask(ops, this).execute();
    }

    private void onProfileSaveFailed() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.error_generic, Toast.LENGTH_LONG).show();
        }
    }

    /** The display name of the user's stored profile; before the first save, the one of the sign-in. */
    private String readSavedDisplayName() {
        Cursor cursor = TuneIn.get().getContentResolver().query(PROFILES_URI, new String[] {TuneInContentProvider.COLUMN_TITLE},
                TuneInContentProvider.COLUMN_GUIDE_ID + "=?", new String[] {ME}, null);
        if (cursor == null) {
            return AccountSettings.getDisplayName();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : AccountSettings.getDisplayName();
        } finally {
            cursor.close();
        }
    }

    /** The editor activity, or null when the fragment is not in one. */
    static EditProfileActivity _access$000(EditProfileFragment fragment) {
        return fragment.getActivity() instanceof EditProfileActivity ? (EditProfileActivity) fragment.getActivity() : null;
    }

    static void _access$100(EditProfileFragment fragment) {
        fragment.saveProfile();
    }

    static String _access$202(EditProfileFragment fragment, String cameraPhotoPath) {
        fragment.mCameraPhotoPath = cameraPhotoPath;
        return cameraPhotoPath;
    }

    /** Copies the stream and closes the output. */
    static void _access$300(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }

    /** The image decoded at the smallest halving that fits both sides within maxSize. */
    static Bitmap _access$400(EditProfileFragment fragment, File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    static Bitmap _access$502(EditProfileFragment fragment, Bitmap bitmap) {
        fragment.mProfileBitmap = bitmap;
        return bitmap;
    }

    static Bitmap _access$602(EditProfileFragment fragment, Bitmap bitmap) {
        fragment.mBannerBitmap = bitmap;
        return bitmap;
    }

    static String _access$700() {
        return LOG_TAG;
    }

    static String _access$802(EditProfileFragment fragment, String savedDisplayName) {
        fragment.mSavedDisplayName = savedDisplayName;
        return savedDisplayName;
    }

    static String _access$900(EditProfileFragment fragment) {
        return fragment.readSavedDisplayName();
    }

    static ProgressDialog _access$1000(EditProfileFragment fragment) {
        return fragment.mProgressDialog;
    }

    static boolean _access$1102(EditProfileFragment fragment, boolean profileUpdated) {
        fragment.mProfileUpdated = profileUpdated;
        return profileUpdated;
    }
}
