package com.talvito.projects;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binding is not supported: onBind always throws, so this service can only be started, never
 * bound.
 */
public class MyFirebaseService extends Service {
    public MyFirebaseService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
