/*
 * Wires the my-videos feature into the lifecycle framework by pairing each signal with the class
 * that handles it. Requests to show a video or the my-videos list go to their screens, and the
 * bootstrap signal goes to LocalVideosModel, which loads the saved local videos. No extra classes
 * or child registrars are added.
 */
package com.evlalio.your_voice.my_videos;

import com.evlalio.your_voice.my_videos.model.LocalVideosModel;
import com.evlalio.your_voice.my_videos.view.MyVideosNewScreen;
import com.evlalio.your_voice.my_videos.view.signals.ShowMyVideosSignal;
import com.evlalio.your_voice.video.view.VideoScreen;
import com.evlalio.your_voice.video.view.signals.ShowVideoSignal;
import com.ye.androidlifecycle.Registrar;
import com.ye.androidlifecycle.signal.SignalsHelper;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;

public class MyVideoRegistrar extends Registrar {

    @Override
    protected void initSignals(SignalsHelper signalsHelper) {
        signalsHelper.addListener(ShowVideoSignal.class, VideoScreen.class);
        signalsHelper.addListener(ShowMyVideosSignal.class, MyVideosNewScreen.class);
        signalsHelper.addListener(BootstrapTimeSignal.class,LocalVideosModel.class);
    }

    @Override
    protected void initClasses() {

    }

    @Override
    protected void initRegistrars() {

    }
}
