/*
 * Hosts ArticleListFragment in R.id.fragment_holder and hands it the extras of the launching
 * intent, which may be null.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.ArticleListFragment;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;

public class ArticleListActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    updateNavigationMenu();
  }

  private void updateNavigationMenu()
  {
    Bundle bundle = getIntent().getExtras();
    String s = getClass().getName() + "ArticleListFragment";
    // Hashing the class name plus a fixed suffix yields a tag that stays the same across
    // recreations of this activity.
    int id = s.hashCode();

    AppUtils.logDebug("FRAG", "id: ", id);
    FragmentManager file = getSupportFragmentManager();

    // The fragment is added only when no fragment with this tag exists yet, so one restored after
    // a configuration change is kept along with its state.
    if (file.findFragmentByTag("f" + id) == null) {
      AppUtils.logDebug("FRAG", Character.valueOf('f'), id);
      ArticleListFragment fragment = ArticleListFragment.newInstance(bundle);

      FragmentTransaction fragmentTransaction = file.beginTransaction();
      fragmentTransaction.replace(R.id.fragment_holder, fragment, "f" + id);
      fragmentTransaction.commit();
    }
  }
}
