/*
 * Runs a CD-key activation flow. start reports state 0 (disabled) or 2 (already activated) to the
 * listener, or otherwise shows a dialog. The dialog's negative button sends the user to an
 * external target picked by the configured type through IntentLauncher. The positive button checks
 * the typed code locally with isValidCode, then sends it with a digest signature to a check
 * endpoint. A successful response, as judged by CheckResponseHandler, stores a preference flag,
 * reports state 1 and dismisses the dialog.
 */
package b.a.a.activation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.m4399.ea.listener.ActivationListener;
import cn.m4399.ea.support.app.BaseDialog;
import cn.m4399.ea.support.app.DialogOptions;

import b.a.a.launch.ActivationLauncher;
import b.a.a.launch.IntentLauncher;
import app.init.InitConfig;
import app.init.IntentFactory;
import app.report.StatsReporter;
import app.util.ActivityUtils;
import app.util.DeviceChecks;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.StringUtils;
import app.util.digest.Digest;
import app.util.http.RequestBuilder;
import app.util.prefs.PreferenceUtils;
import cn.m4399.support.Callback;
import cn.m4399.support.Result;

/**
 * Launch CD-Key Activation Module.
 */
public class CdKeyActivator implements ActivationLauncher {
    /**
     * Launches the target of the configured activation type.
     *
     * @param activator The activator to launch with.
     * @param activity The current {@link Activity} to start by.
     */
    public static void launch(CdKeyActivator activator, Activity activity) {
        // The dialog's cancel listener comes in through this static entry, and all target
        // selection happens in launchByType.
        activator.launchByType(activity);
    }

    /**
     * Get an instance of {@link CdKeyActivator}.
     *
     * @return An instance.
     */
    public static CdKeyActivator create() {
        return new CdKeyActivator();
    }

    /**
     * To start a CD-KEY activation. If activation is disabled or already
     * working, the state is only reported to the listener; otherwise the
     * activation dialog is shown.
     *
     * @param activity The current {@link Activity} to start by.
     * @param listener To receive the result.
     * @param parameters Extra parameters of activation, can be empty.
     *
     */
    @Override
    public void start(Activity activity, @Nullable ActivationListener listener, @Nullable String... parameters) {
        // If activation is disabled, just callback and return.
        if (!InitConfig.isCdkeyEnabled()) {
            // A null listener is allowed, and the disabled state is then dropped without any
            // callback.
            if (listener != null) {
                Logger.logIfLevel("activation disabled");
                // State 0 tells the listener that activation is turned off in the init config.
                listener.onActivationState(0, ResourceUtils.getStringByName("m4399ea_activation_disabled"));
            }
            return;
        }

        // If activation is already working, just callback and return.
        if (InitConfig.isCdkeyActivated()) {
            if (listener != null) {
                Logger.logIfLevel("activation working");
                // State 2 tells the listener that the config already reports activation as done,
                // so no dialog is shown.
                listener.onActivationState(2, ResourceUtils.getStringByName("m4399ea_activation_working"));
            }
            return;
        }

        // Or, show activation dialog.
        new CdKeyActivator().showDialog(activity, listener);
    }

    /**
     * To show activation dialog.
     *
     * @param activity The current activity to start by.
     * @param listener To notify activation result.
     */
    public final void showDialog(Activity activity, ActivationListener listener) {
        // If the activity is dead, the call ends with no dialog and no listener callback.
        if (!DeviceChecks.isActivityAlive(activity)) {
            return;
        }

        // Layout, width and style are looked up by resource name through ResourceUtils, so these
        // names must exist in the app's resources.
        DialogOptions.Builder ada = new DialogOptions.Builder()
                .layout(ResourceUtils.getLayoutResId("m4399ea_activation_dialog"))
                .width(ResourceUtils.getDimenResId("m4399ea_304dp"))
                .style(ResourceUtils.getStyleResId("m4399ea.Dialog.Activation"));

        // The activity is passed twice: once as the dialog's context for BaseDialog, and once kept
        // for the click listeners' liveness checks and launches.
        new ActivationDialog(this, activity, ada, activity, listener).show();
    }

    // Launches the target chosen by the configured activation type.
    public final void launchByType(Activity activity) {
        try {
            // Types 1, 2 and 4 fall back to the CD-key URL and type 5 falls back to the gift URL
            // when IntentLauncher takes the web path instead of the intent.
            switch (InitConfig.getCdkeyType()) {
                case 1: {
                    Intent intent = IntentFactory.gameDetailsIntent(InitConfig.getGameStoreUrl());
                    new IntentLauncher(activity, intent)
                            .launchWithFallback(InitConfig.getCdkeyUrl());
                    break;
                }
                case 2: {
                    Intent intent = IntentFactory
                            .forumsDetailsIntent(InitConfig.getGameBoxId(), InitConfig.getGameCircleId());
                    new IntentLauncher(activity, intent)
                            .launchWithFallback(InitConfig.getCdkeyUrl());
                    break;
                }
                case 3: {
                    // Type 3 has no web fallback, because launchIntent only starts the intent when
                    // the game center check passes and otherwise opens nothing.
                    Intent intent = IntentFactory.viewUrlIntent(InitConfig.getCdkeyUrl());
                    new IntentLauncher(activity, intent)
                            .launchIntent();
                    break;
                }
                case 4: {
                    Intent intent = IntentFactory.postDetailIntent(InitConfig.getGameCircleId(), InitConfig.getCdkeyId());
                    new IntentLauncher(activity, intent)
                            .launchWithFallback(InitConfig.getCdkeyUrl());
                    break;
                }
                case 5: {
                    Intent intent = IntentFactory.giftDetailIntent(InitConfig.getGiftId());
                    new IntentLauncher(activity, intent)
                            .launchWithFallback(InitConfig.getGiftUrl());
                    break;
                }
                default: { // unknown type
                    // An unknown type only shows a toast, and the stats event after the switch is
                    // still reported.
                    ActivityUtils.toastShort(ResourceUtils.getStringResId("m4399ea_activation_type_unknown"));
                    break;
                }
            }

            // Report stats.
            StatsReporter.reportEvent("dujia-cdkey-yxh");
        } catch (Exception e) {
            // Any exception while building or launching skips the stats report and shows an error
            // toast instead.
            ActivityUtils.toastShort(ResourceUtils.getStringResId("m4399ea_activation_launch_error"));
        }
    }

    // The last character of a code is the first character of the digest of the rest.
    public static boolean isValidCode(CharSequence cdKey) {
        // Empty input, as judged by StringUtils, and anything shorter than 10 characters is
        // rejected before any hashing.
        if (!StringUtils.isAllNotEmpty(cdKey) || cdKey.length() < 10) {
            return false;
        }
        // Example: for a 10-character code the first 9 characters are digested, and the 10th
        // character must equal the digest's first character as an exact char comparison.
        String startStr = cdKey.subSequence(0, cdKey.length() - 1).toString();
        return cdKey.charAt(cdKey.length() - 1) == Digest.digest(startStr).charAt(0);
    }

    /**
     * Keeps the activator, the activity and the listener for the dialog's lifetime, and both click
     * listeners read them from here.
     */
    private class ActivationDialog extends BaseDialog {
        private final CdKeyActivator activator;
        private final Activity activity;
        private final ActivationListener listener;

        ActivationDialog(CdKeyActivator activator,
                         Activity contxt,
                         DialogOptions.Builder ada,
                         Activity activity,
                         ActivationListener listener) {
            super(contxt, ada);
            this.activator = activator;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void initView() {
            // The title and both button labels come from InitConfig, and the positive label is set
            // from the tip value.
            TextView dialogTitle = (TextView) findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_tv_dialog_title"));
            dialogTitle.setText(InitConfig.getCdkeyTitle());

            TextView negativeBtn = (TextView) findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_tv_dialog_negative_text"));
            negativeBtn.setText(InitConfig.getCdkeyButton());

            TextView positiveBtn = (TextView) findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_tv_dialog_positive_text"));
            positiveBtn.setText(InitConfig.getCdkeyTip());

            // The negative button launches the external activation target and does not dismiss the
            // dialog, while the positive button validates and submits the typed code.
            findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_btn_dialog_negative")).setOnClickListener(new CancelClickListener());
            findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_btn_dialog_positive")).setOnClickListener(new ConfirmClickListener(this, this));
        }

        private class CancelClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The activity may have finished while the dialog was showing, so it is checked
                // again before launching.
                if (!DeviceChecks.isActivityAlive(activity)) {
                    return;
                }
                CdKeyActivator.launch(activator, activity);
            }
        }

        private class ConfirmClickListener implements View.OnClickListener {

            private final Dialog alertDialog;
            private final ActivationDialog dialog;

            /**
             * initView passes the same dialog for both arguments: one is used to reach the
             * listener, the other for the view lookup and dismissal.
             */
            ConfirmClickListener(ActivationDialog dialog, Dialog dialog1) {
                this.dialog = dialog;
                this.alertDialog = dialog1;
            }

            @Override
            public void onClick(View v) {
                TextView editText = (TextView) alertDialog.findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_edt_dialog_input"));
                CharSequence cdKeyText = editText.getText();
                // Empty input gets its own message before the format check, which would also
                // reject it.
                if (cdKeyText.length() <= 0) {
                    ActivityUtils.toastShort(ResourceUtils.getStringResId("m4399ea_activation_empty"));
                    return;
                }

                if (!isValidCode(editText.getText())) {
                    ActivityUtils.toastShort(ResourceUtils.getStringResId("m4399ea_activation_invalid"));
                    return;
                }

                // The time is milliseconds since the epoch written as a decimal string. The same
                // string is used in the signature and in the time parameter, so the two always
                // match.
                String time = System.currentTimeMillis() / 1 + "";
                // The signed string joins the sign key, cd_key and time in this fixed order, built
                // from the same values that are sent below.
                String sourceStr = "YOUR_SIGN_SECRET" + "&cd_key="
                        + cdKeyText + "&time=" + time;
                String sign = Digest.digest(sourceStr);
                // The response is handled as a CheckResponseHandler and handed to
                // ConfirmResponseCallback along with this listener.
                RequestBuilder.create()
                        .url("https://api.example/openapi/cdkey-check.html")
                        .param("device", InitConfig.buildDeviceJson())
                        .param("cd_key", cdKeyText.toString())
                        .param("time", time) // milliseconds since epoch
                        .param("sign", sign)
                        .execute(CheckResponseHandler.class, new ConfirmResponseCallback(this));
            }

            private class ConfirmResponseCallback implements Callback<CheckResponseHandler> {
                private final ConfirmClickListener clickListener;

                ConfirmResponseCallback(ConfirmClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onResult(Result<CheckResponseHandler> response) {
                    // On success, key_cdkey is stored as true, state 1 goes to any listener and
                    // the dialog closes. On failure, the dialog stays open so the user can try
                    // again.
                    if (response.success()) {
                        PreferenceUtils.put("key_cdkey", true);
                        if (clickListener.dialog.listener != null) {
                            Logger.logIfLevel("activation success");
                            clickListener.dialog.listener.onActivationState(1, ResourceUtils.getStringByName("m4399ea_activation_success"));
                        }
                        clickListener.alertDialog.dismiss();
                    }

                    // The response message is toasted and the stats event is reported for every
                    // response, whether it succeeded or failed.
                    ActivityUtils.toastShort(response.message());

                    StatsReporter.reportEvent("dujia-cdkey-jh");
                }
            }
        }
    }
}
