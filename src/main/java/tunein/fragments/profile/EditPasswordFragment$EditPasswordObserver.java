package tunein.fragments.profile;

import tunein.base.network.response.ErrorInfo;
import tunein.model.common.OpmlResponseObject;
import tunein.network.response.OpmlUtil;

/**
 * Routes password-change results back to the fragment.
 */
class EditPasswordFragment$EditPasswordObserver extends OpmlUtil.OpmlResponseObserver {

    final EditPasswordFragment fragment;

    EditPasswordFragment$EditPasswordObserver(EditPasswordFragment editpasswordfragment) {
        fragment = editpasswordfragment;
    }

    public void onOpmlResponseError(OpmlResponseObject opmlobject) {
        EditPasswordFragment._access$400(fragment, opmlobject);
    }

    public void onOpmlResponseSuccess(OpmlResponseObject opmlobject) {
        EditPasswordFragment._access$300(fragment);
    }

    /**
     * Transport errors reach the same handler as OPML errors, but with a null response object.
     */
    public void onResponseError(ErrorInfo errorinfo) {
        EditPasswordFragment._access$400(fragment,null);
    }
}
