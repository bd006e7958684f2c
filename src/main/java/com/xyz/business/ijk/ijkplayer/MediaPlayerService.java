/*
 * An Android service whose only behavior is refusing to be bound, since onBind hands back no
 * binder.
 */
package com.xyz.business.ijk.ijkplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class MediaPlayerService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
