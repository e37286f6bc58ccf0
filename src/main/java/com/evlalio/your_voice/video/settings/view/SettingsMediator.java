package com.evlalio.your_voice.video.settings.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.video.record.RecorderModel;
import com.evlalio.your_voice.video.settings.model.SettingModel;
import com.evlalio.your_voice.video.settings.model.SettingsFieldData;
import com.evlalio.your_voice.video.settings.model.SettingsOption;
import com.evlalio.your_voice.video.settings.view.popup.SettingsOptionSelectedCallback;
import com.evlalio.your_voice.video.settings.view.popup.SettingsPopupMediator;
import com.evlalio.your_voice.video.settings.view.popup.signals.ShowSettingsPopupSignal;
import com.evlalio.your_voice.video.settings.view.popup.signals.ShowTestSettings;
import com.evlalio.your_voice.video.settings.view.popup.signals.SuccessTestSignal;
import com.evlalio.your_voice.video.settings.view.signals.HideSettingsSignal;
import com.ye.activity.mediator.Mediator;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;

/**
 * The recorder settings panel of the record screen, created on its settingsView. Lists the
 * settings of the camera the recorders start with (a tap opens the option popup through
 * ShowSettingsPopupSignal), owns the SettingsPopupMediator (added on top of the panel), runs the
 * test recording, saves the settings when a test succeeds (SuccessTestSignal) and closes through
 * HideSettingsSignal.
 */
public class SettingsMediator extends Mediator {
    private SettingsPopupMediator settingsPopupMediator = new SettingsPopupMediator();
    private ShowSettingsPopupSignal showSettingsPopupSignal = SignalsBag.inject(ShowSettingsPopupSignal.class).dispatcher;
    private ShowTestSettings showTestSettings = SignalsBag.inject(ShowTestSettings.class).dispatcher;
    private HideSettingsSignal hideSettingsSignal = SignalsBag.inject(HideSettingsSignal.class).dispatcher;
    private LinearLayout fieldsContainer;

    @Override
    protected void initContentView() {
        // Created on the record screen's settingsView through create(View).
    }

    @Override
    protected void onCreate() {
        // Set before showFields, which clears and refills this container.
        fieldsContainer = (LinearLayout) findViewById(R.id.settingsFields);
        findViewById(R.id.settingsTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTestSettings.onShow();
            }
        });
        findViewById(R.id.settingsClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSettingsSignal.onHide();
            }
        });
        showFields();

        // The popup goes in after the rows and buttons as the root's last child, so it draws above
        // them.
        attachMediator(settingsPopupMediator);
        ViewGroup root = (ViewGroup) getRootView();
        root.addView(settingsPopupMediator.create(getLayoutInflater(), root));
    }

    @Override
    protected void onRegisterToSignals(SignalsHelper signalsHelper) {
        super.onRegisterToSignals(signalsHelper);
        signalsHelper.addListener(SuccessTestSignal.class, new SuccessTestSignal() {
            @Override
            public void onSuccess() {
                // Saves the model looked up now, for the current camera, then rebuilds the rows
                // from it.
                getSettingModel().save();
                showFields();
            }
        });
    }

    /**
     * True when the back press closed the popup.
     */
    public boolean onBackPressed() {
        return settingsPopupMediator.onBackPressed();
    }

    /**
     * One row per setting: its title and the option selected now.
     */
    private void showFields() {
        // Looked up once per rebuild; the row listeners below keep this instance until the next
        // rebuild.
        final SettingModel settingModel = getSettingModel();
        SettingsFieldData[] fields = {settingModel.profiles, settingModel.microphones,
                settingModel.audioCodec, settingModel.audioBitRate, settingModel.audioSamplingRate,
                settingModel.stereo, settingModel.videoCodec, settingModel.videoBitRate,
                settingModel.videoFrameRate, settingModel.widthHeight, settingModel.outputFormat,
                settingModel.camOrientation};
        // Cleared first, so each rebuild replaces the rows instead of adding a second set.
        fieldsContainer.removeAllViews();
        for (final SettingsFieldData field : fields) {
            // attachToRoot false: the row gets the container's layout params but is added below;
            // true would return the container and break the cast.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.settings_popup_item, fieldsContainer, false);
            row.setText(field.title + ": " + field.selectedOption.title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSettingsPopupSignal.onShow(field, new SettingsOptionSelectedCallback() {
                        @Override
                        public void onOptionSelected(SettingsOption option) {
                            // Apply first, then close the popup, then rebuild so the row shows the
                            // new option.
                            select(settingModel, field, option);
                            showSettingsPopupSignal.hide();
                            showFields();
                        }
                    });
                }
            });
            fieldsContainer.addView(row);
        }
    }

    /**
     * A recording profile fills the other settings from the camera's profile (or the saved custom
     * one); any other setting changed by hand makes the settings custom.
     */
    private void select(SettingModel settingModel, SettingsFieldData field, SettingsOption option) {
        // Identity check: field is one of this model's own SettingsFieldData objects.
        if (field == settingModel.profiles) {
            if (option.value == SettingModel.COSTUME_PROFILE) {
                // The saved custom values are loaded before the custom profile is marked selected.
                settingModel.loadCostume();
                settingModel.setCostumeProfile();
            } else {
                settingModel.setCamcorderProfile(option.value);
            }
        } else {
            // Any manual change marks the profile custom; only a profile choice refills the other
            // settings.
            field.selectedOption = option;
            settingModel.setCostumeProfile();
        }
    }

    /**
     * The settings of the camera that Recorder and the test recording start with (the front one
     * when there is one), the same one the record screen edits.
     */
    private SettingModel getSettingModel() {
        // This RecorderModel only picks the camera; the model is keyed by that index as text, so
        // this returns the instance the recorder uses.
        RecorderModel recorderModel = new RecorderModel();
        recorderModel.initCamera();
        return Factory.inject(SettingModel.class, Integer.toString(recorderModel.getCameraIndex()));
    }
}
