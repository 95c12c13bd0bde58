package com.elvirio;

import com.elvirio.util.NotProguard;

/**
 * Holds the callback that {@link ElviRio}'s init methods pass on to the loaded SDK.
 */
@NotProguard
public interface ElviRioCallback {

    /**
     * Told by the loaded SDK how its init ended. May be null: nothing is told then.
     */
    @NotProguard
    interface Callback {

        void onSuccess();

        void onFail(String msg);
    }
}
