// Stand-in (stubs/) for androidx.viewbinding, which the registry here does not serve:
// only the members that the app's binding classes use.
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one layout, as the app's databinding/ classes do. */
public interface ViewBinding {
    View getRoot();
}
