// Stand-in for androidx.viewbinding (not served by our registries): only the member this app calls.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
