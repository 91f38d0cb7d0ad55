/*
 * Shows the connect screen for a network that needs no password and returns the user's choices to
 * the launching activity as a result intent. onCreate stores the launch extras, binds the views,
 * fills the signal and security lines and attaches the advanced-options listener. The two spinners
 * are bound separately by setupProxySpinner and setupIpSpinner. onClickBtn3 then builds the result
 * from the stored extras and the field text, so it depends on onCreate having stored the extras.
 */
package com.valvorio.wifimanager;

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
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.acra.ACRA;

public class ConnectOpenActivity extends Activity {

	// Layout views
	private EditText ipAddressField;
	private EditText gatewayField;
	private EditText netPrefixField;
	private EditText dns1Field;
	private EditText dns2Field;

	/**
	 * Stays null until setupIpSpinner runs; onClickBtn3 reads it only when the advanced checkbox
	 * is ticked.
	 */
	private Spinner ipSettingsSpinner;

	private EditText proxyHostField;
	private EditText proxyPortField;
	private EditText proxyBypassField;

	private Spinner proxySpinner;

	private EditText passwordField;
	CheckBox advancedCheckBox;

	private Button connectButton;
	private Button cancelButton;

	RelativeLayout advOptionsLayout;

	// Other global variables
	private int errorCount;
	/**
	 * Launch extras kept from onCreate; onClickBtn3 reads ssid from here, so if there were no
	 * extras the connect tap ends in its catch block.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_open);

		// Init Analytics
		try {
			((AppWifiManager) getApplication())
					.getTracker(TrackerType.APP_TRACKER);
			// The preference defaults to true, so the opt-out happens only after the user has
			// stored false. It is set on the shared GoogleAnalytics instance, and any failure here
			// is ignored so the screen still opens.
			if (!AppHelper.getBooleanPreference(this, "analytics", true)) {
				if (!GoogleAnalytics.getInstance(this).getAppOptOut()) {
					GoogleAnalytics.getInstance(this).setAppOptOut(true);
				}
			}
		} catch (Exception e) {
		}

		// All view lookups and extras reads share one try, so the first failure (for example,
		// missing extras) silently skips the rest of the setup.
		try {
			// Init global variables
			extras = getIntent().getExtras();

			// Init Views
			Button backButton = (Button) findViewById(R.id.button1);
			AppHelper.applyFont(backButton, this);

			cancelButton = (Button) findViewById(R.id.button2);
			connectButton = (Button) findViewById(R.id.button3);

			// Setup generic font
			AppHelper.applyFont(cancelButton, this);
			AppHelper.applyFont(connectButton, this);

			CheckBox showPasswordCheckBox = (CheckBox) findViewById(R.id.checkBox1);
			AppHelper.applyFont(showPasswordCheckBox, this);

			AppHelper.applyFont((CheckBox) findViewById(R.id.checkBox2), this);

			// Advanced Options Layout
			advOptionsLayout = (RelativeLayout) findViewById(R.id.adv_options);

			// Setup network info
			TextView networkText = (TextView) findViewById(R.id.textView6);
			networkText.setSelected(true);
			// Bolds the label's current text and appends the strength label, so a label X becomes
			// "<b>X:</b> " followed by getSignalStrengthLabel's text for the signal_strength
			// extra.
			networkText.setText(Html.fromHtml("<b>"
					+ networkText.getText().toString() + ":</b> "
					+ WifiReflectionUtils.getSignalStrengthLabel(extras
							.getInt("signal_strength"), this)));

			networkText = (TextView) findViewById(R.id.textView7);
			networkText.setSelected(true);
			networkText.setText(Html.fromHtml("<b>"
					+ networkText.getText().toString() + ":</b> "
					+ extras.getString("security")));

			// Setup the proxy details
			proxyHostField = (EditText) findViewById(R.id.editText21);
			proxyPortField = (EditText) findViewById(R.id.editText22);
			proxyBypassField = (EditText) findViewById(R.id.editText23);

			// Setup IP settings details
			ipAddressField = (EditText) findViewById(R.id.editText31);
			gatewayField = (EditText) findViewById(R.id.editText32);
			netPrefixField = (EditText) findViewById(R.id.editText33);
			dns1Field = (EditText) findViewById(R.id.editText34);
			dns2Field = (EditText) findViewById(R.id.editText35);

			// Setup generic fonts
			AppHelper.applyFont(passwordField, this);

			AppHelper.applyFont(proxyHostField, this);
			AppHelper.applyFont(proxyPortField, this);
			AppHelper.applyFont(proxyBypassField, this);

			AppHelper.applyFont(ipAddressField, this);
			AppHelper.applyFont(gatewayField, this);
			AppHelper.applyFont(netPrefixField, this);
			AppHelper.applyFont(dns1Field, this);
			AppHelper.applyFont(dns2Field, this);

			advancedCheckBox = (CheckBox) findViewById(R.id.checkBox2);
			// Ticking or unticking the advanced box is handled by
			// ConnectOpenOptionsToggleListener, which receives this activity.
			advancedCheckBox
					.setOnCheckedChangeListener(new ConnectOpenOptionsToggleListener(
							this));
		} catch (Exception e) {

		}
	}

	// Cancel button
	public void onClickBtn1(View v) {
		// overridePendingTransition has to follow finish directly for the slide and fade to
		// replace the default exit animation.
		finish();
		overridePendingTransition(R.anim.tr_from_left_to_right_2,
				R.anim.fade_out_500);
	}

	// Connect button
	public void onClickBtn3(View v) {
		try {
			// Build the return intent
			Intent intent = new Intent();
			// The ssid is echoed back from the launch extras, while security is always the literal
			// none on this screen.
			intent.putExtra("ssid", extras.getString("ssid"));
			intent.putExtra("security", "none");
			// Advanced IP Settings
			if (advancedCheckBox.isChecked()
					&& ipSettingsSpinner.getSelectedItemPosition() == 1) {
				// Reached only with the advanced box ticked and the second entry (position 1) of
				// adv_ip_settings selected. Because && short-circuits, an unbound spinner is not
				// touched when the box is unticked. Field text is sent as typed, empty strings
				// included.
				intent.putExtra("ipIddress", ipAddressField.getText().toString());
				intent.putExtra("gateway", gatewayField.getText().toString());
				intent.putExtra("netPrefix", netPrefixField.getText().toString());
				intent.putExtra("dns1", dns1Field.getText().toString());
				intent.putExtra("dns2", dns2Field.getText().toString());
			}

			// The caller receives RESULT_OK and this intent in onActivityResult once finish
			// completes.
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.tr_from_left_to_right_2,
					R.anim.fade_out_500);
		} catch (Exception e) {
			// errorCount++ compares the old value, so only the first two failures (counts 0 and 1)
			// reach ACRA. Later ones are dropped and the activity stays open.
			if (errorCount++ < 2) {
				ACRA.getErrorReporter().handleException(e);
			}
		}
	}

	// Setup the proxy spinner
	final void setupProxySpinner() {
		try {
			// The closed spinner uses spinner_layout_5 and the open list uses spinner_layout_6,
			// both filled from the adv_proxy array.
			ArrayAdapter<CharSequence> proxySpinnerAdapter = ArrayAdapter
					.createFromResource(this, R.array.adv_proxy,
							R.layout.spinner_layout_5);
			proxySpinnerAdapter
					.setDropDownViewResource(R.layout.spinner_layout_6);

			proxySpinner = (Spinner) findViewById(R.id.spinner1);
			proxySpinner
					.setOnItemSelectedListener(new ConnectOpenProxyVisibilityListener(
							this));
			proxySpinner.setAdapter(proxySpinnerAdapter);
		} catch (Exception e) {

		}
	}

	// Setup the IP Settings spinner
	final void setupIpSpinner() {
		try {
			ArrayAdapter<CharSequence> ipSpinnerAdapter = ArrayAdapter
					.createFromResource(this, R.array.adv_ip_settings,
							R.layout.spinner_layout_5);
			ipSpinnerAdapter.setDropDownViewResource(R.layout.spinner_layout_6);

			ipSettingsSpinner = (Spinner) findViewById(R.id.spinner2);
			ipSettingsSpinner
					.setOnItemSelectedListener(new ConnectOpenStaticIpVisibilityListener(
							this));
			// Binding this adapter is what makes ipSettingsSpinner non-null for the advanced IP
			// branch of onClickBtn3.
			ipSettingsSpinner.setAdapter(ipSpinnerAdapter);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Start and stop reports are gated by the same preference, so they stay paired.
		if (AppHelper.getBooleanPreference(this, "analytics", true)) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppHelper.getBooleanPreference(this, "analytics", true)) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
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
