/*
 * Registers the device with the server as soon as the screen is created, showing a loading view
 * while the request runs. autoRegister builds the request from the settings and device info and
 * hands it to ApiClient with registerCallback. The static getters expose the views found in
 * onCreate.
 */
package com.bramevik.supervpnfree.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.ApiRequest;
import vpn.model.VpnSettings;
import app.ui.callbacks.AutoRegisterButtonListener;
import app.ui.callbacks.AutoRegisterCallback;
import app.ui.callbacks.BaseActivity;
import app.util.DeviceInfo;

import com.caberawitvpn.bukablokirgratis.R;

/**
 * Registers the device id passed as "I_USERNAME"; registerCallback stores the result and opens
 * MainActivity, or shows the error view with its retry button.
 */
public class AutoRegisterActivity extends BaseActivity {

    public VpnSettings settings;
    public String username;

    /**
     * Made once along with the activity, so every request sent from this screen answers to the
     * same callback.
     */
    public ApiCallback registerCallback = new AutoRegisterCallback(this);

    public View loadingView;
    public View errorView;
    public TextView errorText;
    public Button retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_register_activity);

        settings = VpnSettings.getInstance(this);
        // Null when the starting intent lacks the extra; the value is passed to addParam
        // unchanged.
        username = getIntent().getStringExtra("I_USERNAME");

        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.errorWrap);
        errorText = (TextView) findViewById(R.id.textError);
        retryButton = (Button) findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(new AutoRegisterButtonListener(this));

        autoRegister(this);
    }

    /**
     * Resets the screen to loading before each request, so it can be called again after an error;
     * the answer arrives through registerCallback.
     */
    public static void autoRegister(AutoRegisterActivity activity) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);

        ApiRequest request = new ApiRequest();
        // The request is given the whole list of gateway hosts, and the path is the same for each
        // of them.
        request.urlList = activity.settings.getGatewayHosts();
        request.path = "/api/register.json";
        request.addParam("username", activity.username);
        request.addParam("platform", "a");
        request.addParam("channel", DeviceInfo.getChannel(activity));
        request.addParam("alias", DeviceInfo.getAlias(activity));
        request.addParam("appVersionCode", String.valueOf(DeviceInfo.getAppVersionCode(activity)));
        request.addParam("sign", DeviceInfo.getSign(activity));
        request.addParam("localGeo", DeviceInfo.getLocalGeo(activity));

        ApiClient.enqueue(request, activity.registerCallback);
    }

    /**
     * These return the views found in onCreate; they are null if called earlier.
     */
    public static View getLoadingView(AutoRegisterActivity activity) {
        return activity.loadingView;
    }

    public static View getErrorView(AutoRegisterActivity activity) {
        return activity.errorView;
    }

    public static TextView getErrorTextView(AutoRegisterActivity activity) {
        return activity.errorText;
    }
}
