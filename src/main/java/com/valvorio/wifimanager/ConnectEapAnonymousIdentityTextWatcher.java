/*
 * TextWatcher holding the ConnectEAPActivity passed to its constructor. All three callbacks have
 * empty bodies, so edits in the watched field trigger no action from this class.
 */
package com.valvorio.wifimanager;

import android.text.Editable;
import android.text.TextWatcher;

class ConnectEapAnonymousIdentityTextWatcher implements TextWatcher{
    final ConnectEAPActivity activity;
    ConnectEapAnonymousIdentityTextWatcher(ConnectEAPActivity activity) {
        this.activity=activity;
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
