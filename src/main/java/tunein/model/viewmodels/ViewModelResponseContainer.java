package tunein.model.viewmodels;

/**
 * A view-model reply as parsed by Gson.
 */
public class ViewModelResponseContainer {
    /** The raw JSON of the reply, kept only when debugging asks for it. */
    public String mDebugJson;
}
