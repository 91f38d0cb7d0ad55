/*
 * Receives signal-strength callbacks from the telephony service, converts the GSM reading to dBm
 * and stores it on the owning fragment. It then rewrites the network text view as the fragment's
 * networkInfo plus a signal line, which only happens once SysInfoUiUpdater has set networkView.
 */
package com.valvorio.wifimanager;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.text.Html;

class SignalStrengthListener extends PhoneStateListener {
    final SysInfoFragment owner;

    SignalStrengthListener(SysInfoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        try {
            owner.signalStrength = signalStrength.getGsmSignalStrength();
            // Converts the GSM ASU reading to dBm: ASU 15 gives 2*15-113 = -83 dBm, ASU 0 gives
            // -113, and the unknown reading 99 yields 85.
            owner.signalStrength = (2 * owner.signalStrength) - 113;
            if (owner.networkView != null)
                owner.networkView.setText(Html.fromHtml(owner.networkInfo + "<b>" + owner.activity.getString(R.string.signal_strength) + ":</b> " + "&nbsp;&nbsp;" + owner.signalStrength + " dBm" + "<br>"));
        } catch (Exception ignored) {
        }
    }
}
