/*
 * Holds the actions attached to a cell, button or pivot, with one public field per action kind,
 * and picks the one a click should run. Gson builds it through DestinationInfoReader, named by the
 * JsonAdapter annotation, instead of its default reflective adapter. getAction walks a fixed
 * priority order over the fields each time it is called, so its result follows whatever fields are
 * set at that moment.
 */
package tunein.model.viewmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.action.AddCustomUrlAction;
import tunein.model.viewmodels.action.AddToQueueAction;
import tunein.model.viewmodels.action.BaseViewModelAction;
import tunein.model.viewmodels.action.BrowseAction;
import tunein.model.viewmodels.action.BrowseLocalRecentsAction;
import tunein.model.viewmodels.action.CancelDownloadAction;
import tunein.model.viewmodels.action.CollapseAction;
import tunein.model.viewmodels.action.DeleteDownloadAction;
import tunein.model.viewmodels.action.DestinationInfoReader;
import tunein.model.viewmodels.action.DonateAction;
import tunein.model.viewmodels.action.DownloadAction;
import tunein.model.viewmodels.action.EditProfileAction;
import tunein.model.viewmodels.action.EditSettingsAction;
import tunein.model.viewmodels.action.ExpandAction;
import tunein.model.viewmodels.action.FollowAction;
import tunein.model.viewmodels.action.GrowAction;
import tunein.model.viewmodels.action.ListAction;
import tunein.model.viewmodels.action.MenuAction;
import tunein.model.viewmodels.action.PlayAction;
import tunein.model.viewmodels.action.ProfileAction;
import tunein.model.viewmodels.action.RemoveFromQueueAction;
import tunein.model.viewmodels.action.ScheduleAction;
import tunein.model.viewmodels.action.SearchAction;
import tunein.model.viewmodels.action.ShareAction;
import tunein.model.viewmodels.action.ShrinkAction;
import tunein.model.viewmodels.action.SignInOrSignUpAction;
import tunein.model.viewmodels.action.SongPurchaseAction;
import tunein.model.viewmodels.action.SubscribeAction;
import tunein.model.viewmodels.action.TwitterLinkAction;
import tunein.model.viewmodels.action.UnfollowAction;
import tunein.model.viewmodels.action.WebLinkAction;

/**
 * The "Actions" object of a cell, button or pivot: one field per action key, of which the server
 * sends the ones that apply.
 */
@JsonAdapter(DestinationInfoReader.class)
public class ViewModelCellAction {
    /**
     * A field left null counts as absent in getAction, and several fields can be set at once.
     */
    @Expose
    @SerializedName("Play")
    public PlayAction mPlayAction;
    @Expose
    @SerializedName("Browse")
    public BrowseAction mBrowseAction;
    @Expose
    @SerializedName("Profile")
    public ProfileAction mProfileAction;
    @Expose
    @SerializedName("List")
    public ListAction mListAction;
    @Expose
    @SerializedName("Search")
    public SearchAction mSearchAction;
    /**
     * Follow ranks above Unfollow in getAction, so an instance that carries both returns Follow.
     */
    @Expose
    @SerializedName("Follow")
    public FollowAction mFollowAction;
    @Expose
    @SerializedName("Unfollow")
    public UnfollowAction mUnfollowAction;
    @Expose
    @SerializedName("AddToQueue")
    public AddToQueueAction mAddToQueueAction;
    @Expose
    @SerializedName("RemoveFromQueue")
    public RemoveFromQueueAction mRemoveFromQueueAction;
    @Expose
    @SerializedName("Share")
    public ShareAction mShareAction;
    @Expose
    @SerializedName("Schedule")
    public ScheduleAction mScheduleAction;
    @Expose
    @SerializedName("TwitterLink")
    public TwitterLinkAction mTwitterLinkAction;
    @Expose
    @SerializedName("WebLink")
    public WebLinkAction mWebLinkAction;
    @Expose
    @SerializedName("Donate")
    public DonateAction mDonateAction;
    /**
     * Expand comes before Collapse and Grow before Shrink in getAction, so when both actions of a
     * pair are set, the first of the pair wins.
     */
    @Expose
    @SerializedName("Expand")
    public ExpandAction mExpandAction;
    @Expose
    @SerializedName("Collapse")
    public CollapseAction mCollapseAction;
    @Expose
    @SerializedName("Grow")
    public GrowAction mGrowAction;
    @Expose
    @SerializedName("Shrink")
    public ShrinkAction mShrinkAction;
    @Expose
    @SerializedName("Menu")
    public MenuAction mMenuAction;
    @Expose
    @SerializedName("Subscribe")
    public SubscribeAction mSubscribeAction;
    @Expose
    @SerializedName("SongPurchase")
    public SongPurchaseAction mSongPurchaseAction;
    @Expose
    @SerializedName("SignInOrSignUp")
    public SignInOrSignUpAction mSignInOrSignUpAction;
    @Expose
    @SerializedName("EditProfile")
    public EditProfileAction mEditProfileAction;
    @Expose
    @SerializedName("AddCustomUrl")
    public AddCustomUrlAction mAddCustomUrlAction;
    @Expose
    @SerializedName("BrowseLocalRecents")
    public BrowseLocalRecentsAction mBrowseLocalRecentsAction;
    @Expose
    @SerializedName("EditSettings")
    public EditSettingsAction mEditSettingsAction;
    @Expose
    @SerializedName("Download")
    public DownloadAction mDownloadAction;
    @Expose
    @SerializedName("CancelDownload")
    public CancelDownloadAction mCancelDownloadAction;
    @Expose
    @SerializedName("DeleteDownload")
    public DeleteDownloadAction mDeleteDownloadAction;

    /**
     * This lets a caller put a profile action in place after parsing; since Profile ranks second
     * in getAction, it overrides every lower action unless Browse is also set.
     */
    public void setProfileAction(ProfileAction profileAction) {
        mProfileAction = profileAction;
    }

    /**
     * The action a click runs: the first one set, in the order below (a screen to open before
     * play, so a station's cell opens its profile); null when none is.
     */
    public BaseViewModelAction getAction() {
        // The array order sets the priority, not the order in which the fields are declared; for
        // example, Play is declared first but ranked fifth. A new action kind needs both a field
        // and an entry here, or getAction never returns it.
        BaseViewModelAction[] actions = {
                mBrowseAction,
                mProfileAction,
                mListAction,
                mSearchAction,
                mPlayAction,
                mFollowAction,
                mUnfollowAction,
                mAddToQueueAction,
                mRemoveFromQueueAction,
                mShareAction,
                mScheduleAction,
                mTwitterLinkAction,
                mWebLinkAction,
                mDonateAction,
                mExpandAction,
                mCollapseAction,
                mGrowAction,
                mShrinkAction,
                mMenuAction,
                mSubscribeAction,
                mSongPurchaseAction,
                mSignInOrSignUpAction,
                mEditProfileAction,
                mAddCustomUrlAction,
                mBrowseLocalRecentsAction,
                mEditSettingsAction,
                mDownloadAction,
                mCancelDownloadAction,
                mDeleteDownloadAction
        };
        // For example, with only Follow and Share set, Follow is checked sixth and Share tenth, so
        // Follow is returned and Share is ignored.
        for (BaseViewModelAction action : actions) {
            if (action != null) {
                // The array holds references to the fields' current values, so the returned action
                // is the same object its field holds, not a copy.
                return action;
            }
        }
        // This is reached when every field is null, as in an instance whose fields were never set.
        return null;
    }
}
