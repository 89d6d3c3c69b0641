/*
 * Tracks the device's current call state. The constructor seeds it from TelephonyManager, and once
 * register() is called, each phone-state broadcast updates it, so getTelephonyManagerState()
 * returns the latest ringing, off-hook or idle value.
 */
package spark.app.background.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import javax.annotation.Nonnull;

import timber.log.Timber;

public class TelephonyStateReceiver extends BroadcastReceiver {
  private Context context;
  /**
   * Holds a TelephonyManager CALL_STATE_* constant. If there is no telephony service, it keeps
   * Java's default of 0, which is CALL_STATE_IDLE.
   */
  private int telephonyManagerState;

  public TelephonyStateReceiver(@Nonnull Context context) {
    this.context = context;
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if(telephonyManager != null) {
      telephonyManagerState = telephonyManager.getCallState();
    }
  }

  public void register() {
    IntentFilter mIntentFilter = new IntentFilter();
    mIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    // Registers on the context given to the constructor; until this runs, the field only holds the
    // state read at construction.
    context.registerReceiver(this, mIntentFilter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
    String phoneStateStr;

    // A missing extra is logged as "empty" and leaves the stored state unchanged, as does any
    // string that matches none of the three states.
    if (phoneState == null) {
      phoneStateStr = "empty";
    } else {
      phoneStateStr = phoneState;
    }
    Timber.d("State : %s", phoneStateStr);

    if (phoneState != null) {
      if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
        //phone is ringing
        telephonyManagerState = TelephonyManager.CALL_STATE_RINGING;
      } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
        //Answering phone or a call is ongoing
        telephonyManagerState = TelephonyManager.CALL_STATE_OFFHOOK;
      } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
        //call is over
        telephonyManagerState = TelephonyManager.CALL_STATE_IDLE;
      }
    }
  }

  public int getTelephonyManagerState() {
    return telephonyManagerState;
  }
}
