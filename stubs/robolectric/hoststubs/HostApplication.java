/*
 * Host part that Robolectric lacks (stubs/, test class path only): Robolectric's MediaPlayer knows no
 * media until told, so every sound here is taken as two seconds long (its looping doubles the
 * pending playback events at every turn, so shorter sounds make long waits slow). Named by
 * application= in robolectric.properties, so every run gets it.
 */
package hoststubs;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }
}
