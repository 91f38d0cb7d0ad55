/*
 * Shows the connect screen for a secured network and returns the password plus optional proxy and
 * IP settings to the launching activity as a result intent. onCreate stores the launch extras,
 * fills the SSID, signal and security lines, and attaches the password watcher and the
 * show-password and advanced-options listeners, each of which receives this activity.
 * setupProxySpinner and setupIpSpinner bind the two option spinners, and onClickBtn3 reads them
 * only when the advanced box is ticked. onCreate and onClickBtn3 share errorCount, so at most two
 * failures in total reach ACRA.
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

public class ConnectWPAWEPActivity extends Activity {

	// Layout views
	private EditText ipAddressField;
	private EditText gatewayField;
	private EditText netPrefixField;
	private EditText dns1Field;
	private EditText dns2Field;

	/**
	 * Null until setupIpSpinner runs; the && in onClickBtn3 keeps it unread while the advanced box
	 * is unticked.
	 */
	private Spinner ipSettingsSpinner;

	private EditText proxyHostField;
	private EditText proxyPortField;
	private EditText proxyBypassField;

	/**
	 * Null until setupProxySpinner runs, with the same short-circuit protection in onClickBtn3.
	 */
	private Spinner proxySpinner;

	EditText passwordField;
	CheckBox advancedCheckBox;

	Button connectButton;
	Button cancelButton;

	RelativeLayout advOptionsLayout;

	// Other global variables
	private int errorCount;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_wpa);

		// Init Analytics
		try {
			((AppWifiManager) getApplication())
					.getTracker(TrackerType.APP_TRACKER);
			// The opt-out applies only once the "analytics" preference, which defaults to true, is
			// stored as false. Errors here are swallowed so the screen still loads.
			if (!AppHelper.getBooleanPreference(this, "analytics", true)) {
				if (!GoogleAnalytics.getInstance(this).getAppOptOut()) {
					GoogleAnalytics.getInstance(this).setAppOptOut(true);
				}
			}
		} catch (Exception e) {
		}

		// Unlike the open-network screen, a failure here is reported. It still aborts the
		// remaining setup, so listeners attached after the failing line stay unset.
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

			// Setup TextView 1
			TextView networkText = (TextView) findViewById(R.id.textView1);
			// Appends a colon and space to the layout's own label text, so a label X becomes "X:
			// ".
			networkText.setText(networkText.getText().toString() + ": ");

			// Setup SSID
			networkText = (TextView) findViewById(R.id.textView2);
			networkText.setSelected(true);
			// The ssid extra is wrapped in bold markup and rendered through Html.fromHtml.
			networkText.setText(Html.fromHtml("<b>"
					+ extras.getString("ssid") + "</b>"));

			// Setup TextView 3
			networkText = (TextView) findViewById(R.id.textView3);
			networkText.setText(networkText.getText().toString() + ": ");

			networkText = (TextView) findViewById(R.id.textView6);
			networkText.setSelected(true);
			// Here the label stays plain and only the value is bold, giving "X: <b>value</b>" with
			// the value from getSignalStrengthLabel.
			networkText.setText(Html.fromHtml(networkText.getText().toString()
					+ ": "
					+ "<b>"
					+ WifiReflectionUtils.getSignalStrengthLabel(extras
							.getInt("signal_strength"), this) + "</b>"));

			networkText = (TextView) findViewById(R.id.textView7);
			networkText.setSelected(true);
			networkText.setText(Html.fromHtml(networkText.getText().toString()
					+ ": " + "<b>" + extras.getString("security") + "</b>"));

			// Setup Password
			passwordField = (EditText) findViewById(R.id.editText1);
			// Every edit of the password text passes through ConnectWepKeyTextWatcher.
			passwordField.addTextChangedListener(new ConnectWepKeyTextWatcher(
					this));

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

			// Uses the local show-password checkbox found earlier, so this listener is attached
			// only if every earlier step succeeded.
			showPasswordCheckBox
					.setOnCheckedChangeListener(new ConnectWepShowPasswordListener(
							this));
			advancedCheckBox = (CheckBox) findViewById(R.id.checkBox2);
			advancedCheckBox
					.setOnCheckedChangeListener(new ConnectWepOptionsToggleListener(
							this));
		} catch (Exception e) {
			if (errorCount++ < 2) {
				ACRA.getErrorReporter().handleException(e);
			}
		}
	}

	// Cancel button
	public void onClickBtn1(View v) {
		finish();
		overridePendingTransition(R.anim.tr_from_left_to_right_2,
				R.anim.fade_out_500);
	}

	// Connect button
	public void onClickBtn3(View v) {
		try {
			// Build the return intent
			Intent intent = new Intent();
			intent.putExtra("ssid", extras.getString("ssid"));
			// Security is passed through unchanged from the launch extras, and the password is
			// sent as raw field text, even when empty.
			intent.putExtra("security", extras.getString("security"));
			intent.putExtra("password", passwordField.getText().toString());

			// Advanced Proxy
			if (advancedCheckBox.isChecked()
					&& proxySpinner.getSelectedItemPosition() == 1) {
				// Sent only with the advanced box ticked and the second entry (position 1) of
				// adv_proxy chosen. The port text goes through AppHelper.safeParseInt before being
				// stored.
				intent.putExtra("proxyHost", proxyHostField.getText().toString());
				intent.putExtra("proxyPort", AppHelper.safeParseInt(proxyPortField
						.getText().toString()));
				intent.putExtra("proxyBypass", proxyBypassField.getText().toString());
			}

			// Advanced IP Settings
			if (advancedCheckBox.isChecked()
					&& ipSettingsSpinner.getSelectedItemPosition() == 1) {
				// Same condition as the proxy block, but using the second entry of
				// adv_ip_settings. The five address fields are sent as typed.
				intent.putExtra("ipIddress", ipAddressField.getText().toString());
				intent.putExtra("gateway", gatewayField.getText().toString());
				intent.putExtra("netPrefix", netPrefixField.getText().toString());
				intent.putExtra("dns1", dns1Field.getText().toString());
				intent.putExtra("dns2", dns2Field.getText().toString());
			}

			// The caller receives RESULT_OK and this intent once finish completes, and the
			// animation override must come right after finish.
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.tr_from_left_to_right_2,
					R.anim.fade_out_500);
		} catch (Exception e) {
			// Uses the old value before the increment: counts 0 and 1 report, and from 2 on
			// nothing is sent. Earlier onCreate failures count toward this limit.
			if (errorCount++ < 2) {
				ACRA.getErrorReporter().handleException(e);
			}
		}
	}

	// Setup the proxy spinner
	final void setupProxySpinner() {
		try {
			ArrayAdapter<CharSequence> proxySpinnerAdapter = ArrayAdapter
					.createFromResource(this, R.array.adv_proxy,
							R.layout.spinner_layout_5);
			proxySpinnerAdapter
					.setDropDownViewResource(R.layout.spinner_layout_6);

			proxySpinner = (Spinner) findViewById(R.id.spinner1);
			proxySpinner
					.setOnItemSelectedListener(new ConnectWepProxyVisibilityListener(
							this));
			// Filled from adv_proxy, with spinner_layout_5 for the closed view and
			// spinner_layout_6 for the drop-down.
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
					.setOnItemSelectedListener(new ConnectWepStaticIpVisibilityListener(
							this));
			// Binding this adapter is what makes ipSettingsSpinner usable by the advanced IP
			// branch of onClickBtn3.
			ipSettingsSpinner.setAdapter(ipSpinnerAdapter);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop and start reports are gated by the same preference, so each start has a matching
		// stop.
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
