// Stands in for the Google ads SDK's VideoController: a native ad's video, given only by a loaded ad (never here).
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract boolean hasVideoContent();

    public abstract static class VideoLifecycleCallbacks {
        // Video ended
        public void a() {
        }
    }
}
