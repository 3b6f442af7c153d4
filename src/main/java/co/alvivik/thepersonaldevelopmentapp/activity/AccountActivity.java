/*
 * Shows AccountFragment in R.id.fragment_holder and passes it the launching intent's extras, which
 * may be null.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.AccountFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class AccountActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    updateNavigationMenu();
  }

  private void updateNavigationMenu()
  {
    Bundle bundle = getIntent().getExtras();
    String s = getClass().getName() + "AccountActivity";
    // Hashing the class name plus a fixed suffix gives a stable tag, so the same fragment is
    // looked up on every creation of this screen.
    int id = s.hashCode();

    AppUtils.logDebug("FRAG", "id: ", id);
    FragmentManager file = getSupportFragmentManager();

    // A restored fragment with this tag, for example after rotation, is left in place instead of
    // being replaced by a fresh instance.
    if (file.findFragmentByTag("f" + id) == null) {
      AppUtils.logDebug("FRAG", 'f', id);
      AccountFragment fragment = AccountFragment.newInstance(bundle);

      FragmentTransaction fragmentTransaction = file.beginTransaction();
      fragmentTransaction.replace(R.id.fragment_holder, fragment, "f" + id);
      fragmentTransaction.commit();
    }
  }
}
