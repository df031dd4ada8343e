/*
 * Lets a subclass claim NFC tags while it is in the foreground: when an adapter exists, tags
 * offering NfcF or IsoDep are dispatched to this activity instead of other apps between onResume
 * and onPause. hasNFC becomes false when the device has no adapter.
 */
package com.pingan.sdklibrary.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class NfcPendingActivity extends RxAppCompatActivity {
	protected boolean hasNFC = true;
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private IntentFilter[] intentFiltersArray;
	private String[][] techListsArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intNFC();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Foreground dispatch must be turned off before the activity leaves the foreground.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, techListsArray);
		}
	}

	public void intNFC() {
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter == null) {
			hasNFC = false;
			return;
		}
		// SINGLE_TOP routes tag intents to the running instance through onNewIntent.
		pendingIntent = PendingIntent.getActivity(
				this,
				0,
				new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
				0);
		IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
		try {
			filter.addDataType("*/*");
		} catch (Exception e) {
			e.printStackTrace();
		}
		intentFiltersArray = new IntentFilter[]{filter};
		// Each inner array must match completely and any one suffices, so either tech qualifies.
		techListsArray = new String[][]{new String[]{NfcF.class.getName()}, new String[]{
				IsoDep.class.getName()
		}};
	}
}
