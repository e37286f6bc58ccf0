/*
 * Drives a popup overlay with three panels: a list of options, a text field for a custom number,
 * and a test recording run by TestingSettingsMediator. The ShowSettingsPopupSignal and
 * ShowTestSettings listeners each call resetVisibility first and then show and fill one panel. The
 * listeners use views looked up in onCreate, so they rely on onCreate having run first. The chosen
 * option goes back through the callback that came with the signal. The popup hides on a tap on the
 * root, on back press, on the signal's hide, or three seconds after a test ends. Each hide cancels
 * pending delayed hides and dispatches SettingsHidedSignal.
 */
package com.evlalio.your_voice.video.settings.view.popup;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalio.your_voice.R;
import com.evlalio.your_voice.video.record.RecorderCallback;
import com.evlalio.your_voice.video.settings.model.SettingsFieldData;
import com.evlalio.your_voice.video.settings.model.SettingsOption;
import com.evlalio.your_voice.video.settings.view.popup.signals.SettingsHidedSignal;
import com.evlalio.your_voice.video.settings.view.popup.signals.ShowSettingsPopupSignal;
import com.evlalio.your_voice.video.settings.view.popup.signals.ShowTestSettings;
import com.evlalio.your_voice.video.settings.view.popup.signals.SuccessTestSignal;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ye.activity.mediator.Mediator;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.signal.SignalsBag;
import com.ye.androidlifecycle.signal.SignalsHelper;

public class SettingsPopupMediator extends Mediator {
    /**
     * Runs on the main looper, so the delayed hides touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Dispatcher that announces a successful test recording to other listeners.
     */
    private SuccessTestSignal successTestSignal = SignalsBag.inject(SuccessTestSignal.class).dispatcher;
    /**
     * Child mediator that runs the test recording inside testingView.
     */
    private TestingSettingsMediator testingSettingsMediator = Factory.inject(TestingSettingsMediator.class);
    /**
     * Dispatched on every call to hide().
     */
    private SettingsHidedSignal settingsHidedSignal = SignalsBag.inject(SettingsHidedSignal.class).dispatcher;
    private SettingsPopupListAdapter adapter;
    private View listContainer;
    private View customContainer;
    private View testingView;
    private EditText customText;
    private ExpandableTextView description;
    private TextView title;

    @Override
    protected void initContentView() {
        setContentView(R.layout.settings_popup_layout);
    }

    @Override
    protected void onCreate() {
        listContainer = findViewById(R.id.listContainer);
        customContainer = findViewById(R.id.customContainer);
        customText = findViewById(R.id.custom);
        description = findViewById(R.id.description);
        title = findViewById(R.id.title);

        initList();

        testingView = findViewById(R.id.testingPopup);
        // The testing mediator builds its views on the testingPopup view inside this layout.
        testingSettingsMediator.create(testingView);

        // A tap on the root view hides the popup.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    private void initList() {
        RecyclerView recyclerView = findViewById(R.id.settingsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getRootView().getContext()));
        adapter = new SettingsPopupListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRegisterToSignals(SignalsHelper signalsHelper) {
        super.onRegisterToSignals(signalsHelper);

        signalsHelper.addListener(ShowSettingsPopupSignal.class, new ShowSettingsPopupSignal() {
            @Override
            public void onShow(SettingsFieldData data, SettingsOptionSelectedCallback callback) {
                resetVisibility();

                // A single editable option skips the list and goes straight to custom entry. For
                // example, [editable] opens the text field, while [A, editable] shows the list
                // first.
                if (data.getOptions().size() == 1 && data.getOptions().get(0).editable) {
                    showCustom(callback, data);
                } else {
                    showList(data, callback);
                }
            }

            @Override
            public void hide() {
                // Qualified so it reaches the outer hide instead of calling this interface method
                // again.
                SettingsPopupMediator.this.hide();
            }
        });

        signalsHelper.addListener(ShowTestSettings.class, new ShowTestSettings() {
            @Override
            public void onShow() {
                resetVisibility();
                testingView.setVisibility(View.VISIBLE);
                // Both outcomes hide the popup after 3000 ms, so the result message from the
                // testing panel stays on screen for three seconds.
                testingSettingsMediator.start(new RecorderCallback() {
                    @Override
                    public void onError(String error) {
                        hide(3000);
                    }

                    @Override
                    public void onSuccessFinish() {
                        // The success signal goes out before the delayed hide is queued.
                        successTestSignal.onSuccess();
                        hide(3000);
                    }
                });
            }
        });
    }

    /**
     * Makes the root visible and hides all three panels, so the caller turns on only the one it
     * needs.
     */
    private void resetVisibility() {
        getRootView().setVisibility(View.VISIBLE);

        testingView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
        customContainer.setVisibility(View.GONE);
    }

    private void showList(final SettingsFieldData data, final SettingsOptionSelectedCallback callback) {
        listContainer.setVisibility(View.VISIBLE);
        // Wraps the caller's callback: an editable option opens custom entry instead of being
        // reported, and any other option is passed on unchanged.
        adapter.init(data.getOptions(), new SettingsOptionSelectedCallback() {
            @Override
            public void onOptionSelected(SettingsOption option) {
                if (option.editable) {
                    showCustom(callback, data);
                } else {
                    callback.onOptionSelected(option);
                }
            }
        });

        // Only the list path sets these, so the custom-only path keeps the title and description
        // from an earlier list.
        description.setText(data.description);
        title.setText(data.title);
    }

    private void showCustom(final SettingsOptionSelectedCallback callback, final SettingsFieldData data) {
        // Clears text from a previous entry.
        customText.setText("");
        customContainer.setVisibility(View.VISIBLE);
        // The listener is replaced on each show, so it always uses the current data and callback.
        customText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the submit action; any other action is left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) {
                    applyCustomOption(data, v.getText().toString(), callback);
                    return true;
                }
                return false;
            }
        });
        customText.setImeActionLabel("Submit", EditorInfo.IME_ACTION_DONE);
        customText.setImeActionLabel("Submit", KeyEvent.KEYCODE_ENTER);
    }

    /**
     * Non-numeric input returns early and reports nothing, so the popup stays open. This includes
     * "abc", " 5" and values beyond the int range. For "12", an option that data returns for 12 is
     * reported as is. If there is none, a new option titled "12" with value 12 is reported.
     */
    private void applyCustomOption(SettingsFieldData data, String text, SettingsOptionSelectedCallback callback) {
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Ignore input that is not a valid number
            return;
        }
        SettingsOption option = data.getOption(value);
        if (option != null) {
            callback.onOptionSelected(option);
        } else {
            option = new SettingsOption();
            option.title = text;
            option.value = value;
            callback.onOptionSelected(option);
        }
    }

    /**
     * Each call queues another run of hideCommand; the first one to run hides the popup and
     * removes the rest.
     */
    private void hide(long millis) {
        handler.postDelayed(hideCommand, millis);
    }

    /**
     * One shared Runnable instance, so removeCallbacks in hide() can cancel every queued delayed
     * hide.
     */
    private Runnable hideCommand = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private void hide() {
        getRootView().setVisibility(View.GONE);
        // Cancels pending delayed hides, so a timer from an earlier test cannot close a popup that
        // was opened again.
        handler.removeCallbacks(hideCommand);
        // Sent even when the popup was already hidden, since hide() does not check visibility.
        settingsHidedSignal.onHide();
    }

    /**
     * Consumes the back press only while the popup is visible; otherwise it returns false so the
     * caller handles it.
     */
    public boolean onBackPressed() {
        if (getRootView().getVisibility() == View.VISIBLE) {
            hide();
            return true;
        }
        return false;
    }
}
