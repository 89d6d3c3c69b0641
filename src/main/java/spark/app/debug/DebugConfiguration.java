/*
 * Syncs developer-mode flags with the default SharedPreferences. A saved value overrides the
 * in-memory flag, while a flag with no saved value has its current default written back.
 */
package spark.app.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import spark.app.misc.DeveloperMode;

public class DebugConfiguration {

  public final static String DEV_MODE = "DEV_MODE";

  public static void initDebugVariable(Context context) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    //init main DEV_MODE variable
    if (pref.contains(DEV_MODE)) {
      DeveloperMode.Mode.changeDevMode(pref.getBoolean(DEV_MODE, false));
    } else {
      editor.putBoolean(DEV_MODE, DeveloperMode.Mode.isDevMode());
    }
    //init all other flags
    DeveloperMode.Mode[] enumList = DeveloperMode.Mode.values();
    // Each Mode constant is stored under its enum name, so renaming a constant loses its saved
    // value and stores the default again.
    for (int i = 0; i < enumList.length; i++) {
      if (pref.contains(enumList[i].name())) {
        enumList[i].changeModeByKey(pref.getBoolean(enumList[i].name(), enumList[i].mode()));
      } else {
        editor.putBoolean(enumList[i].name(), enumList[i].mode());
      }
    }
    // Only the defaults for missing keys were put into the editor.
    editor.apply();
  }
}
