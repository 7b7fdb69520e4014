// Stand-in for androidx.core (not served by our registries): only the member this app calls.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {}

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
