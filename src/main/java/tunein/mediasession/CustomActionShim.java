/*
 * Mutable holder for a custom media action's action string, display name and icon resource id. The
 * fields are package-private, so classes in this package may set them directly.
 */
package tunein.mediasession;

public class CustomActionShim {
    String mAction;
    int mIconResId;
    String mName;

    public String getAction() {
        return this.mAction;
    }

    public int getIconResId() {
        return this.mIconResId;
    }

    public String getName() {
        return this.mName;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setIconResId(int resId) {
        this.mIconResId = resId;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
