/*
 * Holds the editable recording settings of one camera as option lists and keeps them in step with
 * a stored profile. At bootstrap it builds every option list, filtered by the device SDK and by
 * which camcorder profiles the camera reports. It then loads the saved profile, or a default one,
 * from a per-camera store and selects the matching options. The UI changes selections on the
 * public fields; save() snapshots them into a SettingsProfile and writes it, while load(),
 * loadCostume() and setCamcorderProfile() push a profile's values back into the selections. A
 * separate costume snapshot lets a user-defined set of values survive switching to a system
 * profile and back.
 */
package com.evlalio.your_voice.video.settings.model;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;

import com.evlalio.your_voice.video.model.SizeData;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.Injector;
import com.ye.androidlifecycle.SingleTon;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.androidlifecycle.task.Scheduler;
import com.ye.restore.FileService;

import java.util.ArrayList;
import java.util.List;

public class SettingModel implements SingleTon, BootstrapTimeSignal, Injector {
    // sound
    public SettingsFieldData audioCodec;
    public SettingsFieldData audioBitRate;
    public SettingsFieldData audioSamplingRate;
    public SettingsFieldData stereo;
    public SettingsFieldData camOrientation;
    // video
    public SettingsFieldData videoBitRate;
    public SettingsFieldData videoCodec;
    public SettingsFieldData videoFrameRate;
    public SettingsFieldData widthHeight;
    // other
    public SettingsFieldData outputFormat;
    /**
     * The value selected here decides in load() whether the stored profile itself or the costume
     * snapshot is applied.
     */
    public SettingsFieldData profiles;
    // mic types
    public SettingsFieldData microphones;

    // variables
    private FileService fileService;
    /**
     * Set from storage or a default in onBootstrap, and replaced by save() and reset(). It holds
     * the last stored values, not the current unsaved selections.
     */
    private SettingsProfile localProfile;

    /**
     * Option value of the user-defined entry in profiles. When a loaded profile carries it, load()
     * applies costumeProfile instead.
     */
    public static final int COSTUME_PROFILE = 100001;
    /**
     * Storage key of the last saved profile, whichever profile entry was selected.
     */
    public static final String PROFILE = "profile";

    /**
     * Stays -1 until injectionHandler supplies the index; the storage name and every
     * CamcorderProfile lookup depend on it.
     */
    private int cameraIndex=-1;

    @Override
    public void injectionHandler(String val) {
        // Integer.parseInt throws NumberFormatException for a non-numeric value.
        cameraIndex = Integer.parseInt(val);
    }

    /**
     * Copy of the last profile saved while Costume was selected. Saving under any other profile
     * leaves it and its stored entry unchanged.
     */
    private SettingsProfile costumeProfile;
    private static final String COSTUME_PROFILE_KEY = "costumeKey";
    /**
     * Supported video sizes, one list per camera index, filled by initSizes.
     */
    private SizeData sizeData = new SizeData();

    public SettingModel() {
        fileService = Factory.inject(FileService.class);
    }

    @Override
    public void onBootstrap(Scheduler scheduler) {
        // Every field must exist before load() runs at the end, because update() reads each
        // field's option map. createMicTypes and createProfileData also set first selections,
        // which load() then overrides.
        createProfileData();
        createMicTypes();

        // audio
        createSoundEncoding();
        createSoundSamplingRate();
        createStereo();
        createSoundBitRate();
        // video
        createVideoEncoding();
        createCaptureFPS();
        createCamOrientation();
        createVideoBitRate();
        // resolution
        initSizes();
        createWidthHeight();
        // other
        createOutputFormat();

        // Storage is per camera: for index 1 the name is settingsModel1, so cameras never share
        // saved settings.
        fileService.init("settingsModel"+cameraIndex);
        fileService.loadSynchronously();
        // Both entries are absent on a first run, so either may be null here.
        localProfile = (SettingsProfile) fileService.get(PROFILE);
        costumeProfile = (SettingsProfile) fileService.get( COSTUME_PROFILE_KEY );

        if (localProfile==null) localProfile = new DefaultSettingsProfile(cameraIndex);

        load();
    }

    /**
     * Resets stored and in-memory profiles to the camera default and drops the costume snapshot.
     * The selected options in the fields are not touched; a later load() applies the new default.
     */
    public void reset() {
        fileService.dispose();
        fileService.save(null);

        localProfile = new DefaultSettingsProfile(cameraIndex);
        costumeProfile = null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initSizes() {
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            List<Camera.Size> sizes = null;
            if (G.version>= Build.VERSION_CODES.HONEYCOMB) {
                Camera camera = null;
                try{
                    // Camera.open throws when the camera is busy or unavailable; the exception is
                    // swallowed and the camera counts as having no sizes.
                    camera = Camera.open(i);
                }catch (Exception e){}
                if (camera!=null) {
                    // getSupportedVideoSizes can return null, which is handled below. The camera
                    // is released at once, so this scan does not keep it open.
                    sizes = camera.getParameters().getSupportedVideoSizes();
                    camera.release();
                }
            }
            if (sizes==null) {
                sizes = new ArrayList<>();
            }
            // An entry is added even when empty, so a list's position matches its camera index.
            sizeData.sizes.add(sizes);
        }
    }

    /**
     * Snapshots the value of every field's selected option into a new profile, stores it and
     * writes the store. quality is not copied, so it keeps its default of -1.
     */
    public void save() {
        SettingsProfile profile = new SettingsProfile();
        profile.audioCodec = audioCodec.selectedOption.value;
        profile.audioBitRate = audioBitRate.selectedOption.value;
        profile.audioSampleRate = audioSamplingRate.selectedOption.value;
        profile.audioChannels = stereo.selectedOption.value;
        profile.videoBitRate = videoBitRate.selectedOption.value;
        profile.videoCodec = videoCodec.selectedOption.value;
        profile.videoFrameRate = videoFrameRate.selectedOption.value;
        profile.fileFormat = outputFormat.selectedOption.value;
        profile.camOrientation = camOrientation.selectedOption.value;
        profile.widthHeight = widthHeight.selectedOption.value;

        profile.profile = profiles.selectedOption.value;
        profile.mic = microphones.selectedOption.value;

        // The new profile becomes what getProfile() returns and what the next load() applies.
        localProfile = profile;

        fileService.put(PROFILE, profile);
        // Only a save made while Costume is selected updates the costume snapshot and its stored
        // entry.
        if (profiles.selectedOption.value==COSTUME_PROFILE) {
            fileService.put(COSTUME_PROFILE_KEY, profile);
            // Kept as a separate object from localProfile, with the same values.
            costumeProfile = profile.clone();
        }
        fileService.save(null);
    }

    /**
     * Returns the last loaded, defaulted or saved profile; selections changed since then are not
     * included.
     */
    public SettingsProfile getProfile() {
        return localProfile;
    }

    /**
     * Applies the costume snapshot to the fields without changing localProfile; does nothing when
     * no costume profile has been saved yet.
     */
    public void loadCostume() {
        if (costumeProfile!=null) update(costumeProfile);
    }

    public void load() {
        // When the stored profile was saved under Costume, the costume snapshot holds the user's
        // values, so that snapshot is applied instead.
        if (localProfile.profile == COSTUME_PROFILE) {
            update(costumeProfile);
        } else {
            update(localProfile);
        }
    }

    /**
     * Previews a system profile: it selects the entry and fills the camcorder fields from this
     * camera's CamcorderProfile. It works on a clone, so localProfile is not changed and nothing
     * is stored until save(). Orientation comes from the clone, so the current stored orientation
     * is kept.
     */
    public void setCamcorderProfile(int value) {
        update(profiles, value);

        SettingsProfile profile = localProfile.clone();
        profile.setCamcorderProfile(cameraIndex, value);
        updateCamcorderFields(profile);
    }

    /**
     * Applies a whole profile: the camcorder fields, then the selected profile entry and the
     * microphone.
     */
    private void update(SettingsProfile profile) {
        updateCamcorderFields(profile);
        update(profiles, profile.profile);
        update(microphones, profile.mic);
    }

    /**
     * Covers everything a CamcorderProfile supplies, plus orientation; profiles and microphones
     * are left to the caller.
     */
    private void updateCamcorderFields(SettingsProfile profile) {
        update(audioCodec, profile.audioCodec);
        update(audioBitRate, profile.audioBitRate);
        update(audioSamplingRate, profile.audioSampleRate);
        update(stereo, profile.audioChannels);

        update(videoBitRate, profile.videoBitRate);
        update(videoCodec, profile.videoCodec);
        update(videoFrameRate, profile.videoFrameRate);

        update(outputFormat, profile.fileFormat);

        update(camOrientation, profile.camOrientation);
        update(widthHeight, profile.widthHeight);
    }

    /**
     * A value not in the field's list still becomes the selection through a new option titled with
     * the number. That option is not added to the list or the map. Example: videoBitRate lists
     * only Costume (-123), so a profile bit rate of 12000000 becomes an option titled 12000000.
     */
    private void update(SettingsFieldData field, int value) {
        SettingsOption option = field.getOption(value);
        if (option==null) {
            option = new SettingsOption();
            option.value = value;
            option.title = value+"";
        }
        field.selectedOption = option;
    }

    private void createOutputFormat() {
        outputFormat = new SettingsFieldData();
        outputFormat.title = "Output format";
        outputFormat.description = "Defining compression method of audio and visual (AV) digital data";
        // addOption returns null when the device SDK is below the minimum, so the description is
        // set only when the option exists.
        SettingsOption option = outputFormat.addOption("DEFAULT", 0, Build.VERSION_CODES.FROYO);
        if (option!=null) option.description = "System default";
        outputFormat.addOption("MPEG_4", MediaRecorder.OutputFormat.MPEG_4,
                Build.VERSION_CODES.FROYO);
        outputFormat.addOption("AMR_NB", MediaRecorder.OutputFormat.AMR_NB,
                Build.VERSION_CODES.CUPCAKE);
        outputFormat.addOption("AMR_WB", MediaRecorder.OutputFormat.AMR_WB,
                Build.VERSION_CODES.GINGERBREAD_MR1);
        outputFormat.addOption("AAC_ADIF", 5,
                Build.VERSION_CODES.FROYO);
        outputFormat.addOption("AAC_ADTS", MediaRecorder.OutputFormat.AAC_ADTS,
                Build.VERSION_CODES.JELLY_BEAN);
        outputFormat.addOption("RTP_AVP", 7,
                Build.VERSION_CODES.FROYO);
        outputFormat.addOption("MPEG2TS", 8,
                Build.VERSION_CODES.JELLY_BEAN);
        outputFormat.addOption("WEBM", MediaRecorder.OutputFormat.WEBM,
                Build.VERSION_CODES.LOLLIPOP);
    }

    private void createWidthHeight () {
        // Option values are width and height packed into one int, so they compare directly with a
        // profile's widthHeight.
        widthHeight = new SettingsFieldData();
        widthHeight.title = "Video Size";
        widthHeight.description = "Video width and height size (width × height)";
        addWidthHeight(176, 144, Build.VERSION_CODES.HONEYCOMB);
        addWidthHeight(320, 240, Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
        addWidthHeight(352, 288, Build.VERSION_CODES.HONEYCOMB);
        addWidthHeight(720, 480, Build.VERSION_CODES.HONEYCOMB);
        addWidthHeight(640, 480, Build.VERSION_CODES.HONEYCOMB);
        addWidthHeight(704, 480, Build.VERSION_CODES.HONEYCOMB);
        addWidthHeight(1280, 720, Build.VERSION_CODES.HONEYCOMB);
        addWidthHeight(1920, 1080, Build.VERSION_CODES.HONEYCOMB);
        addWidthHeight(3840, 2160, Build.VERSION_CODES.LOLLIPOP);
        // The editable Costume entry lets sizes outside this list be chosen.
        widthHeight.addCostumeOption(Build.VERSION_CODES.GINGERBREAD);

    }

    /**
     * Example: 1280 by 720 gives value 12800720 and title 1280x720; below minSDK nothing is added
     * and null is returned.
     */
    private SettingsOption addWidthHeight(int width, int height, int minSDK) {
        String title = width + "x" + height;
        int value = SettingsProfile.encodeWidthHeight(width, height);
        return widthHeight.addOption(title, value, minSDK);
    }

    /**
     * Decodes the selected value back into width (x) and height (y).
     */
    public Point getSize() {
        return SettingsProfile.decodeWidthHeight(widthHeight.selectedOption.value);
    }


    private void createVideoBitRate() {
        videoBitRate = new SettingsFieldData();
        videoBitRate.title = "Video bit rate";
        videoBitRate.description = "Rate of information content of the digital video stream. higher bitrate will accommodate higher image quality in the video output";
        // No fixed rates are listed, so any bit rate loaded from a profile reaches the selection
        // through the fallback in update().
        videoBitRate.addCostumeOption(Build.VERSION_CODES.FROYO);
    }


    private void createCamOrientation() {
        camOrientation = new SettingsFieldData();
        camOrientation.title = "Camera orientation";
        camOrientation.description = "The value is the angle that the camera image needs to be rotated" +
                "clockwise so it shows correctly on the display in its natural orientation." +
                "It should be 0, 90, 180, or 270.";
        // Values are degrees and match the camOrientation stored in a profile.
        camOrientation.addOption("0", 0, Build.VERSION_CODES.GINGERBREAD);
        camOrientation.addOption("90", 90, Build.VERSION_CODES.GINGERBREAD);
        camOrientation.addOption("180", 180, Build.VERSION_CODES.GINGERBREAD);
        camOrientation.addOption("270", 270, Build.VERSION_CODES.GINGERBREAD);
    }

    private void createCaptureFPS() {
        videoFrameRate = new SettingsFieldData();
        videoFrameRate.title = "Capture FPS";
        videoFrameRate.description = "Measurement for how many images a camera can handle each second";
        // A profile rate outside this list, such as 24, is still shown through the fallback in
        // update().
        videoFrameRate.addOption("21 FPS", 21, Build.VERSION_CODES.HONEYCOMB);
        videoFrameRate.addOption("30 FPS", 30, Build.VERSION_CODES.HONEYCOMB);
        videoFrameRate.addOption("50 FPS", 50, Build.VERSION_CODES.HONEYCOMB);
        videoFrameRate.addOption("60 FPS", 60, Build.VERSION_CODES.HONEYCOMB);
        videoFrameRate.addOption("120 FPS", 120, Build.VERSION_CODES.LOLLIPOP);
        videoFrameRate.addCostumeOption(Build.VERSION_CODES.HONEYCOMB);
    }

    private void createVideoEncoding() {
        videoCodec = new SettingsFieldData();
        videoCodec.title = "Video Encoding";
        videoCodec.description = "Method that compresses or decompresses digital video";
        videoCodec.addOption("DEFAULT", 0, Build.VERSION_CODES.CUPCAKE);
        videoCodec.addOption("H263", 1, Build.VERSION_CODES.CUPCAKE);
        videoCodec.addOption("H264", 2, Build.VERSION_CODES.CUPCAKE);
        videoCodec.addOption("MPEG_4_SP", 3, Build.VERSION_CODES.CUPCAKE);
        videoCodec.addOption("VP8", 4, Build.VERSION_CODES.LOLLIPOP);
    }




    private void createSoundBitRate() {
        audioBitRate = new SettingsFieldData();
        audioBitRate.title = "Sound bit rate";
        audioBitRate.description = "Amount of data that are processed over a certain amount of time (Kilobits per second). For example, music with 256 kilobits per second, meaning there are 256 kilobits of data stored in every second of a song.;";
        // As with video bit rate, only the Costume entry exists, so loaded values are shown as
        // plain numbers.
        audioBitRate.addCostumeOption(Build.VERSION_CODES.FROYO);
    }

    private void createStereo() {
        stereo = new SettingsFieldData();
        stereo.title = "Stereo";
        stereo.description = "The number of audio channels. Usually it is either 1 (mono) or 2 (stereo)";

        // Values are channel counts and match audioChannels from a camcorder profile.
        stereo.addOption("Mono", 1, Build.VERSION_CODES.FROYO);
        stereo.addOption("Stereo", 2, Build.VERSION_CODES.FROYO);
        stereo.addCostumeOption(Build.VERSION_CODES.FROYO);
    }



    private void createSoundSamplingRate() {
        audioSamplingRate = new SettingsFieldData();
        audioSamplingRate.title = "Sound sampling rate";
        audioSamplingRate.description = "Number of times audio data was sampled per second." +
                "For example data rate of 44.1 kHz/16, meaning that the audio data was sampled 44,100" +
                "times per second and with a bit depth of 16";

        // Values are in Hz. A profile rate outside this list, such as 44100, is shown through the
        // fallback in update().
        audioSamplingRate.addOption("8KHz", 8000, Build.VERSION_CODES.FROYO);
        audioSamplingRate.addOption("16KHz", 16000, Build.VERSION_CODES.FROYO);
        audioSamplingRate.addOption("32KHz", 32000, Build.VERSION_CODES.FROYO);
        audioSamplingRate.addOption("64KHz", 64000, Build.VERSION_CODES.FROYO);
        audioSamplingRate.addOption("96KHz", 96000, Build.VERSION_CODES.FROYO);
        audioSamplingRate.addCostumeOption(Build.VERSION_CODES.FROYO);
    }

    private void createSoundEncoding() {
        audioCodec = new SettingsFieldData();
        audioCodec.title = "Sound Encoding";
        audioCodec.description = "Method that compresses or decompresses digital sound";
        audioCodec.addOption("DEFAULT", 0, Build.VERSION_CODES.BASE);
        audioCodec.addOption("AMR (Narrowband)", 1, Build.VERSION_CODES.BASE);
        audioCodec.addOption("AMR (Wideband)", 2, Build.VERSION_CODES.GINGERBREAD_MR1);
        audioCodec.addOption("AAC Low Complexity (AAC-LC)", 3, Build.VERSION_CODES.GINGERBREAD_MR1);
        audioCodec.addOption("High Efficiency AAC (HE-AAC)", 4, Build.VERSION_CODES.JELLY_BEAN);
        audioCodec.addOption("Enhanced Low Delay AAC (AAC-ELD)", 5, Build.VERSION_CODES.JELLY_BEAN);
        audioCodec.addOption("Ogg Vorbis", 6, Build.VERSION_CODES.LOLLIPOP);
    }

    private void createMicTypes() {
        microphones = new SettingsFieldData();
        microphones.title = "Microphone type";
        microphones.description = "Select which microphone you would like to use for recording";

        microphones.addOption("DEFAULT", MediaRecorder.AudioSource.DEFAULT, Build.VERSION_CODES.BASE);

        // MIC is the first selection until load() applies the stored microphone.
        microphones.selectedOption = microphones.addOption("MIC",
                MediaRecorder.AudioSource.MIC, Build.VERSION_CODES.BASE);

        microphones.addOption("VOICE_UPLINK", MediaRecorder.AudioSource.VOICE_UPLINK, Build.VERSION_CODES.DONUT);
        microphones.addOption("VOICE_DOWNLINK", MediaRecorder.AudioSource.VOICE_DOWNLINK, Build.VERSION_CODES.DONUT);
        microphones.addOption("VOICE_CALL", MediaRecorder.AudioSource.VOICE_CALL, Build.VERSION_CODES.DONUT);
        microphones.addOption("CAMCORDER", MediaRecorder.AudioSource.CAMCORDER, Build.VERSION_CODES.ECLAIR_MR1);
        microphones.addOption("VOICE_COMMUNICATION", MediaRecorder.AudioSource.VOICE_COMMUNICATION, Build.VERSION_CODES.HONEYCOMB);
        microphones.addOption("REMOTE_SUBMIX", 19, Build.VERSION_CODES.KITKAT);
        microphones.addOption("RADIO_TUNER", 1998, Build.VERSION_CODES.BASE);
        microphones.addOption("HOTWORD", 1999, Build.VERSION_CODES.BASE);

    }

    private void createProfileData () {
        profiles = new SettingsFieldData();
        profiles.title = "Recording Profiles";
        profiles.description = "Use system predefine settings profiles";

        // Either entry can be filtered out; the first selection is HIGH, or LOW when HIGH was
        // dropped.
        SettingsOption highOption = addProfile("QUALITY_HIGH", CamcorderProfile.QUALITY_HIGH, Build.VERSION_CODES.FROYO);
        SettingsOption lowOption = addProfile("QUALITY_LOW", CamcorderProfile.QUALITY_LOW, Build.VERSION_CODES.FROYO);
        profiles.selectedOption = highOption!=null ? highOption : lowOption;

        addProfile("QUALITY_QCIF", CamcorderProfile.QUALITY_QCIF, Build.VERSION_CODES.HONEYCOMB); //176x144
        addProfile("QUALITY_CIF", CamcorderProfile.QUALITY_CIF, Build.VERSION_CODES.HONEYCOMB); //352x288
        addProfile("QUALITY_480P", CamcorderProfile.QUALITY_480P, Build.VERSION_CODES.HONEYCOMB); //720x480
        addProfile("QUALITY_720P", CamcorderProfile.QUALITY_720P, Build.VERSION_CODES.HONEYCOMB); //1280x720
        addProfile("QUALITY_1080P", CamcorderProfile.QUALITY_1080P, Build.VERSION_CODES.HONEYCOMB); //1920x1080
        addProfile("QUALITY_QVGA", CamcorderProfile.QUALITY_QVGA, Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1); //320x240
        addProfile("QUALITY_2160P", CamcorderProfile.QUALITY_2160P, Build.VERSION_CODES.LOLLIPOP); //3840x2160


        addProfile("QUALITY_TIME_LAPSE_LOW", CamcorderProfile.QUALITY_TIME_LAPSE_LOW, Build.VERSION_CODES.HONEYCOMB);
        addProfile("QUALITY_TIME_LAPSE_HIGH", CamcorderProfile.QUALITY_TIME_LAPSE_HIGH, Build.VERSION_CODES.HONEYCOMB);
        addProfile("QUALITY_TIME_LAPSE_QCIF", CamcorderProfile.QUALITY_TIME_LAPSE_QCIF, Build.VERSION_CODES.HONEYCOMB);
        addProfile("QUALITY_TIME_LAPSE_CIF", CamcorderProfile.QUALITY_TIME_LAPSE_CIF, Build.VERSION_CODES.HONEYCOMB);
        addProfile("QUALITY_TIME_LAPSE_480P", CamcorderProfile.QUALITY_TIME_LAPSE_480P, Build.VERSION_CODES.HONEYCOMB);
        addProfile("QUALITY_TIME_LAPSE_720P", CamcorderProfile.QUALITY_TIME_LAPSE_720P, Build.VERSION_CODES.HONEYCOMB);
        addProfile("QUALITY_TIME_LAPSE_1080P", CamcorderProfile.QUALITY_TIME_LAPSE_1080P, Build.VERSION_CODES.HONEYCOMB);
        addProfile("QUALITY_TIME_LAPSE_QVGA", CamcorderProfile.QUALITY_TIME_LAPSE_QVGA, Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
        addProfile("QUALITY_TIME_LAPSE_2160P", CamcorderProfile.QUALITY_TIME_LAPSE_2160P, Build.VERSION_CODES.LOLLIPOP);


        addProfile("QUALITY_HIGH_SPEED_LOW", CamcorderProfile.QUALITY_HIGH_SPEED_LOW, Build.VERSION_CODES.LOLLIPOP);
        addProfile("QUALITY_HIGH_SPEED_HIGH", CamcorderProfile.QUALITY_HIGH_SPEED_HIGH, Build.VERSION_CODES.LOLLIPOP);
        addProfile("QUALITY_HIGH_SPEED_480P", CamcorderProfile.QUALITY_HIGH_SPEED_480P, Build.VERSION_CODES.LOLLIPOP);
        addProfile("QUALITY_HIGH_SPEED_720P", CamcorderProfile.QUALITY_HIGH_SPEED_720P, Build.VERSION_CODES.LOLLIPOP);
        addProfile("QUALITY_HIGH_SPEED_1080P", CamcorderProfile.QUALITY_HIGH_SPEED_1080P, Build.VERSION_CODES.LOLLIPOP);
        addProfile("QUALITY_HIGH_SPEED_2160P", CamcorderProfile.QUALITY_HIGH_SPEED_2160P, Build.VERSION_CODES.LOLLIPOP);


        // Added on every device: BASE is the lowest SDK level, and addProfile never filters
        // COSTUME_PROFILE.
        addProfile("Costume", SettingModel.COSTUME_PROFILE, Build.VERSION_CODES.BASE);
    }

    /**
     * From HONEYCOMB on, a quality this camera does not report returns null and is not listed.
     * Older devices cannot query support, so only the SDK minimum filters them.
     */
    private SettingsOption addProfile(String title, int profile, int minSDK) {
        if (G.version >= Build.VERSION_CODES.HONEYCOMB) {
            if ((!hasProfile(profile))&&(profile!=SettingModel.COSTUME_PROFILE)){
                return null;
            }
        }
        return profiles.addOption(title, profile, minSDK);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean hasProfile(int profile){
        return CamcorderProfile.hasProfile(cameraIndex, profile);
    }

    /**
     * Only the profile entry changes; the other fields keep their current selections.
     */
    public void setCostumeProfile() {
        profiles.selectedOption = profiles.getOption(SettingModel.COSTUME_PROFILE);
    }
}
