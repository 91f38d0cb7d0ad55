/*
 * Screen that collects EAP credentials, and optionally proxy and static IP settings, for one
 * network and returns them to the caller as result extras. onCreate reads ssid, signal_strength
 * and security from the launching Intent, then applies fonts and wires the text watchers, the
 * checkbox listeners and the EAP method, phase 2 and CA certificate spinners. onClickBtn3 packs
 * the entered values into an Intent, sets RESULT_OK and finishes. onClickBtn1 finishes without
 * setting a result. Caught errors go to ACRA, at most twice per activity instance, through
 * errorCount.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

@SuppressLint("NewApi")
public class ConnectEAPActivity extends Activity {

    private Button cancelButton;
    private Button connectButton;

    /**
     * Set from the launching Intent's ssid extra and sent back unchanged in the result.
     */
    private String ssid;

    /**
     * onClickBtn3 adds the proxy and IP extras only while this box is checked.
     */
    CheckBox advancedCheckBox;

    EditText passwordField;
    private CheckBox showPasswordCheckBox;

    private EditText identityField;
    private EditText anonymousIdentityField;

    private EditText proxyHostField;
    private EditText proxyPortField;
    private EditText proxyBypassField;

    private EditText ipAddressField;
    private EditText gatewayField;
    private EditText netPrefixField;
    private EditText dns1Field;
    private EditText dns2Field;

    private Spinner eapMethodSpinner;
    private Spinner phase2Spinner;
    private Spinner proxySpinner;
    private Spinner ipSettingsSpinner;
    private Spinner caCertSpinner;

    /**
     * Counts caught exceptions. The test errorCount++ < 2 passes at 0 and 1, so only the first two
     * are reported; later ones are swallowed.
     */
    private int errorCount;

    RelativeLayout advOptionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_eap);
        // Analytics setup has its own try block, so a failure there is dropped and does not stop
        // the UI setup below.
        try {
            final AppWifiManager sluggerApplication = (AppWifiManager) getApplication();
            // The returned tracker is not used; the call only makes sure the app tracker exists.
            sluggerApplication.getTracker(TrackerType.APP_TRACKER);
            // If the analytics preference (default true) is off, the app opts out, unless it has
            // already opted out; this code never opts back in.
            if (!AppHelper.getBooleanPreference(this, "analytics", true) && !com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).getAppOptOut())
                com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).setAppOptOut(true);
        } catch (Exception e) {
        }
        try {
            // If the Intent has no extras, getString below throws, and the outer catch skips all
            // of the remaining setup.
            Bundle extras = getIntent().getExtras();
            Button backButton = (Button) findViewById(R.id.button1);
            AppHelper.applyFont(backButton, this);
            cancelButton = (Button) findViewById(R.id.button2);
            connectButton = (Button) findViewById(R.id.button3);
            AppHelper.applyFont(cancelButton, this);
            AppHelper.applyFont(connectButton, this);
            AppHelper.applyFont((CheckBox) findViewById(R.id.checkBox1), this);
            AppHelper.applyFont((CheckBox) findViewById(R.id.checkBox2), this);
            advOptionsLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
            TextView networkLabel = (TextView) findViewById(R.id.textView1);
            networkLabel.setText(networkLabel.getText().toString() + ": ");
            TextView ssidView = (TextView) findViewById(R.id.textView2);
            ssidView.setSelected(true);
            ssid = extras.getString("ssid");
            ssidView.setText(Html.fromHtml("<b>" + ssid + "</b>"));
            TextView identityLabel = (TextView) findViewById(R.id.textView3);
            identityLabel.setText(identityLabel.getText().toString() + ": ");
            TextView signalView = (TextView) findViewById(R.id.textView9);
            signalView.setSelected(true);
            // getInt returns 0 when the extra is missing, and WifiReflectionUtils turns the value
            // into a display label.
            signalView.setText(Html.fromHtml(signalView.getText().toString() + ": " + "<b>" + WifiReflectionUtils.getSignalStrengthLabel(extras.getInt("signal_strength"), this) + "</b>"));
            TextView securityView = (TextView) findViewById(R.id.textView10);
            securityView.setSelected(true);
            securityView.setText(Html.fromHtml(securityView.getText().toString() + ": " + "<b>" + extras.getString("security") + "</b>"));

            identityField = (EditText) findViewById(R.id.editText1);
            // The scroll is posted so that it runs after layout; its own try block keeps a failure
            // here from aborting the rest of onCreate.
            try {
                final ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
                sv.post(new ScrollToTextRunnable(this, sv));
            } catch (Exception e) {
                if (errorCount++ < 2)
                    ACRA.getErrorReporter().handleException(e);
            }
            identityField.addTextChangedListener(new ConnectEapIdentityTextWatcher(this));

            anonymousIdentityField = (EditText) findViewById(R.id.editText2);
            anonymousIdentityField.addTextChangedListener(new ConnectEapAnonymousIdentityTextWatcher(this));

            passwordField = (EditText) findViewById(R.id.editText3);
            passwordField.addTextChangedListener(new ConnectEapPasswordTextWatcher(this));

            // applying the custom font
            AppHelper.applyFont(identityField, this);
            AppHelper.applyFont(anonymousIdentityField, this);
            AppHelper.applyFont(passwordField, this);

            proxyHostField = (EditText) findViewById(R.id.editText21);
            proxyPortField = (EditText) findViewById(R.id.editText22);
            proxyBypassField = (EditText) findViewById(R.id.editText23);
            ipAddressField = (EditText) findViewById(R.id.editText31);
            gatewayField = (EditText) findViewById(R.id.editText32);
            netPrefixField = (EditText) findViewById(R.id.editText33);
            dns1Field = (EditText) findViewById(R.id.editText34);
            dns2Field = (EditText) findViewById(R.id.editText35);

            AppHelper.applyFont(proxyHostField, this);
            AppHelper.applyFont(proxyPortField, this);
            AppHelper.applyFont(proxyBypassField, this);
            AppHelper.applyFont(ipAddressField, this);
            AppHelper.applyFont(gatewayField, this);
            AppHelper.applyFont(netPrefixField, this);
            AppHelper.applyFont(dns1Field, this);
            AppHelper.applyFont(dns2Field, this);

            // The fonts for checkBox1 and checkBox2 were applied above; here they only get their
            // listeners.
            showPasswordCheckBox = (CheckBox) findViewById(R.id.checkBox1);
            showPasswordCheckBox.setOnCheckedChangeListener(new ConnectEapShowPasswordListener(this));

            advancedCheckBox = (CheckBox) findViewById(R.id.checkBox2);
            advancedCheckBox.setOnCheckedChangeListener(new ConnectEapOptionsToggleListener(this));

            // Spinners
            setupEapMethodSpinner();
            setupPhase2Spinner();
            setupCaCertSpinner();
        } catch (Exception e) {
            if (errorCount++ < 2)
                ACRA.getErrorReporter().handleException(e);
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onClickBtn1(View view) {
        finish();
        overridePendingTransition(R.anim.tr_from_left_to_right_2, R.anim.fade_out_500);
    }

    public void onClickBtn3(View view) {
        try {
            Intent myIntent = new Intent();
            myIntent.putExtra("ssid", ssid);
            myIntent.putExtra("security", "EAP");
            // eapMethod and caCert are sent as the selected text, while phase2Auth is sent as the
            // position index.
            myIntent.putExtra("eapMethod", eapMethodSpinner.getSelectedItem().toString());
            myIntent.putExtra("phase2Auth", phase2Spinner.getSelectedItemPosition());
            myIntent.putExtra("caCert", caCertSpinner.getSelectedItem().toString());
            // Empty identity, anonymous identity and password are left out, so the caller finds
            // the extra absent rather than empty.
            if (identityField.getText() != null && !identityField.getText().toString().contentEquals(""))
                myIntent.putExtra("identity", identityField.getText().toString());
            if (anonymousIdentityField.getText() != null && !anonymousIdentityField.getText().toString().contentEquals(""))
                myIntent.putExtra("anonymous_identity", anonymousIdentityField.getText().toString());
            if (passwordField.getText() != null && !passwordField.getText().toString().contentEquals(""))
                myIntent.putExtra("passowrd", passwordField.getText().toString());
            // Proxy extras are added only when advanced options are checked and proxySpinner is at
            // position 1. The port goes through AppHelper.safeParseInt, and any other position
            // sends no proxy extras.
            if (advancedCheckBox.isChecked() && proxySpinner.getSelectedItemPosition() == 1) {
                myIntent.putExtra("proxyHost", proxyHostField.getText().toString());
                myIntent.putExtra("proxyPort", AppHelper.safeParseInt(proxyPortField.getText().toString()));
                myIntent.putExtra("proxyBypass", proxyBypassField.getText().toString());
            }
            // Static IP extras are added only when advanced options are checked and
            // ipSettingsSpinner is at position 1; the keys are used exactly as written.
            if (advancedCheckBox.isChecked() && ipSettingsSpinner.getSelectedItemPosition() == 1) {
                myIntent.putExtra("ipIddress", ipAddressField.getText().toString());
                myIntent.putExtra("gateway", gatewayField.getText().toString());
                myIntent.putExtra("netPrefix", netPrefixField.getText().toString());
                myIntent.putExtra("dns1", dns1Field.getText().toString());
                myIntent.putExtra("dns2", dns2Field.getText().toString());
            }
            // The result is set before finish so that the caller receives it.
            setResult(RESULT_OK, myIntent);
            finish();
            overridePendingTransition(R.anim.tr_from_left_to_right_2, R.anim.fade_out_500);
        } catch (Exception e) {
            if (errorCount++ < 2)
                ACRA.getErrorReporter().handleException(e);
        }
    }

    /**
     * The adapter uses spinner_layout_5 for the closed spinner and spinner_layout_6 for its
     * drop-down. Any failure is swallowed and leaves eapMethodSpinner null, which onClickBtn3
     * dereferences.
     */
    private void setupEapMethodSpinner() {
        try {
            final ArrayAdapter<CharSequence> eapMethodAdapter = ArrayAdapter.createFromResource(this, R.array.eap_method, R.layout.spinner_layout_5);
            eapMethodAdapter.setDropDownViewResource(R.layout.spinner_layout_6);
            eapMethodSpinner = (Spinner) this.findViewById(R.id.spinner11);
            eapMethodSpinner.setOnItemSelectedListener(new ConnectEapMethodSpinnerListener(this));
            eapMethodSpinner.setAdapter(eapMethodAdapter);
        } catch (Exception e) {
        }
    }

    private void setupPhase2Spinner() {
        try {
            final ArrayAdapter<CharSequence> phase2Adapter = ArrayAdapter.createFromResource(this, R.array.phase_two_auth, R.layout.spinner_layout_5);
            phase2Adapter.setDropDownViewResource(R.layout.spinner_layout_6);
            phase2Spinner = (Spinner) this.findViewById(R.id.spinner12);
            phase2Spinner.setOnItemSelectedListener(new ConnectEapPhase2SpinnerListener(this));
            phase2Spinner.setAdapter(phase2Adapter);
        } catch (Exception e) {
        }
    }

    /**
     * The list starts with a single entry, the R.string.unspecified text in parentheses, so that
     * entry is what onClickBtn3 sends as caCert unless the list changes.
     */
    private void setupCaCertSpinner() {
        try {
            List<String> caCertList = new ArrayList<String>();
            caCertList.add("(" + getString(R.string.unspecified) + ")");
            ArrayAdapter<String> caCertAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_5, caCertList);
            caCertAdapter.setDropDownViewResource(R.layout.spinner_layout_6);
            caCertSpinner = (Spinner) this.findViewById(R.id.spinner13);
            caCertSpinner.setOnItemSelectedListener(new ConnectEapCaCertSpinnerListener(this));
            caCertSpinner.setAdapter(caCertAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Package-visible and not called in this class. It must run before onClickBtn3 reads
     * proxySpinner while the advanced box is checked.
     */
    final void setupProxySpinner() {
        try {
            ArrayAdapter<CharSequence> proxyAdapter = ArrayAdapter.createFromResource(this, R.array.adv_proxy, R.layout.spinner_layout_5);
            proxyAdapter.setDropDownViewResource(R.layout.spinner_layout_6);
            proxySpinner = (Spinner) this.findViewById(R.id.spinner1);
            proxySpinner.setOnItemSelectedListener(new ConnectEapProxyVisibilityListener(this));
            proxySpinner.setAdapter(proxyAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Package-visible and not called in this class. It must run before onClickBtn3 reads
     * ipSettingsSpinner while the advanced box is checked.
     */
    final void setupIpSpinner() {
        try {
            ArrayAdapter<CharSequence> ipAdapter = ArrayAdapter.createFromResource(this, R.array.adv_ip_settings, R.layout.spinner_layout_5);
            ipAdapter.setDropDownViewResource(R.layout.spinner_layout_6);
            ipSettingsSpinner = (Spinner) this.findViewById(R.id.spinner2);
            ipSettingsSpinner.setOnItemSelectedListener(new ConnectEapStaticIpVisibilityListener(this));
            ipSettingsSpinner.setAdapter(ipAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The preference is read again on every stop and start, so turning analytics off also
        // stops the activity start/stop reports.
        if (AppHelper.getBooleanPreference(this, "analytics", true)) {
            // Stop tracking when the activity is no longer active
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppHelper.getBooleanPreference(this, "analytics", true)) {
            // Start tracking
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
