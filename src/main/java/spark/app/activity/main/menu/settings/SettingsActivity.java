/*
 * Hosts the settings screens. It titles the top bar, adds MainSettingsFragment to
 * settings_container without a back stack entry, and routes the bar's back button into the same
 * back handling as the system key. Screens opened later from the main list are added on top of it
 * in the same container.
 */
package spark.app.activity.main.menu.settings;

import android.os.Bundle;

import spark.app.activity.main.menu.settings.main.MainSettingsFragment;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class SettingsActivity extends BaseActivity implements TopBarLayout.TopBarComponentCallback {

	private MainSettingsFragment currentFragmentOnScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		final TopBarLayout topBarLayout = findViewById(R.id.settings_navigation_title_bar);
		topBarLayout.setTopBarComponentCallback(this);

		final String settingsText = getString(R.string.settings);
		topBarLayout.setTitle(settingsText);

		currentFragmentOnScreen = new MainSettingsFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.settings_container, currentFragmentOnScreen).commit();
	}

	@Override
	public void onActionButtonClick() {
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The main list is asked first so that an open zone selection overlay closes before any
		// screen is popped or the activity leaves.
		if (currentFragmentOnScreen != null && currentFragmentOnScreen.isVisible()) {
			if (currentFragmentOnScreen.onBackPressed()) {
				return;
			}
		}

		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public ScreenTag getScreenTag() {
		return ScreenTag.SETTINGS;
	}
}
