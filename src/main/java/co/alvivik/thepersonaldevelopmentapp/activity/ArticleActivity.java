/*
 * Hosts ArticleFragment in R.id.fragment_holder and forwards the launching intent's extras to it;
 * these may be null.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ArticleFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ArticleActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    updateNavigationMenu();
  }

  private void updateNavigationMenu()
  {
    Bundle bundle = getIntent().getExtras();
    String s = getClass().getName() + "ArticleActivity";
    // The tag comes from hashing the class name with a fixed suffix, so it is the same on every
    // creation and can find a restored fragment.
    int id = s.hashCode();

    AppUtils.logDebug("FRAG", "id: ", id);
    FragmentManager file = getSupportFragmentManager();

    // A new fragment is committed only when none with this tag is attached, so recreating the
    // activity keeps the existing one.
    if (file.findFragmentByTag("f" + id) == null) {
      AppUtils.logDebug("FRAG", 'f', id);
      ArticleFragment fragment = ArticleFragment.newInstance(bundle);

      FragmentTransaction fragmentTransaction = file.beginTransaction();
      fragmentTransaction.replace(R.id.fragment_holder, fragment, "f" + id);
      fragmentTransaction.commit();
    }
  }
}
