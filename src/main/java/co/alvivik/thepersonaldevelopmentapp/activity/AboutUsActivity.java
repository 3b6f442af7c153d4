/*
 * Shows AboutUsFragment in R.id.fragment_holder and hands it the extras of the intent that
 * launched the screen.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.AboutUsFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class AboutUsActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    updateNavigationMenu();
  }

  private void updateNavigationMenu()
  {
    // This is null when the activity was started without extras, and newInstance receives it as
    // is.
    Bundle bundle = getIntent().getExtras();
    String s = getClass().getName() + "AboutCommunityFragment";
    // The tag is "f" plus the hash of the class name joined with a fixed suffix. It stays the same
    // across recreations, so a restored fragment can be found by it.
    int id = s.hashCode();

    AppUtils.logDebug("FRAG", "id: ", id);
    FragmentManager file = getSupportFragmentManager();

    // The fragment is added only when none with this tag exists, so after a configuration change
    // the restored one is kept instead of being replaced.
    if (file.findFragmentByTag("f" + id) == null) {
      AppUtils.logDebug("FRAG", 'f', id);
      AboutUsFragment fragment = AboutUsFragment.newInstance(bundle);

      FragmentTransaction fragmentTransaction = file.beginTransaction();
      fragmentTransaction.replace(R.id.fragment_holder, fragment, "f" + id);
      fragmentTransaction.commit();
    }
  }
}
