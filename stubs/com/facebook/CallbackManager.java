package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's CallbackManager (Facebook login is a sign-in service this build
 * cannot reach). The stand-in LoginManager hands its result to the registered callback directly,
 * so no activity result belongs to a CallbackManager and onActivityResult takes none.
 */
public interface CallbackManager {

    /** Returns whether the result was a login result; here it never is. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
