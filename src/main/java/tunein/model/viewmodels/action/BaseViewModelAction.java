package tunein.model.viewmodels.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import tunein.model.viewmodels.IViewModelAction;
import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.model.viewmodels.ViewModelUrlGenerator;

/**
 * An action of a cell, button or menu item. The server's "DestinationInfo" object is read into
 * the mDestination* fields (see DestinationInfoReader).
 */
public abstract class BaseViewModelAction implements IViewModelAction {
    @Expose
    @SerializedName("Title")
    public String mTitle;
    @Expose
    @SerializedName("GuideId")
    public String mGuideId;
    @Expose
    @SerializedName("ItemToken")
    public String mItemToken;
    @Expose
    @SerializedName("IsEnabled")
    public boolean mIsEnabled = true;
    @Expose
    @SerializedName("DestinationInfo")
    DestinationInfo mDestinationInfo;

    /**
     * The button showing this action; told when the action has run.
     */
    public IViewModelButton mButtonUpdateListener;
    public Uri mConstructedUrl;
    public String mDestinationRequestType;
    public String mDestinationId;
    public String mDestinationReferenceId;
    public HashMap<String, String> mDestinationInfoAttributes;

    static class DestinationInfo {
        @Expose
        @SerializedName("RequestType")
        String mRequestType;
        @Expose
        @SerializedName("Id")
        String mId;
        @Expose
        @SerializedName("ReferenceId")
        String mReferenceId;
        @Expose
        @SerializedName("Attributes")
        HashMap<String, String> mAttributes;
    }

    /**
     * Copies the parsed "DestinationInfo" into the mDestination* fields.
     */
    void readDestinationInfo() {
        if (mDestinationInfo != null) {
            mDestinationRequestType = mDestinationInfo.mRequestType;
            mDestinationId = mDestinationInfo.mId;
            mDestinationReferenceId = mDestinationInfo.mReferenceId;
            mDestinationInfoAttributes = mDestinationInfo.mAttributes;
        }
    }

    @Override
    public abstract View.OnClickListener getClickListener(IViewModelClickListener clickListener);

    /**
     * The title that the app gives this action itself, or null to show the server's title.
     */
    public String getActionTitleFromLocalResourceStrings() {
        return null;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * The view-model URL of the destination of that request type, for the destination id or,
     * without one, the guide id; null when none can be built.
     */
    protected Uri constructUrlFromDestinationInfo(String requestType) {
        String id = (mDestinationId != null) ? mDestinationId : mGuideId;
        if (requestType == null || (id == null && mDestinationInfoAttributes == null)) {
            return null;
        }
        return new ViewModelUrlGenerator(requestType, id, mItemToken, mDestinationInfoAttributes).constructUrlFromDestinationInfo();
    }

    public void openLinkInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
