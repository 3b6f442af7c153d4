/*
 * Base class for the app's screens. onCreate inflates the shared basic layout, binds the toolbar,
 * opens the "CommunityAppPREFS" preferences and sets up the drawer, and subclasses then fill that
 * layout. Dialogs are requested by a numeric id and posted to one static Handler. They are added
 * under the tag "dialog_" plus the id, which is how updateMessageDialog later finds the message
 * dialog. Each onResume rebuilds the drawer header and menu from the login data held in
 * preferences. The options menu and its item handling branch on the concrete subclass type.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.fragment.AlertDialogFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.EmailQuestionDialogFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.ItemAddDialogFragment;
import co.alvivik.thepersonaldevelopmentapp.navigation.DrawerController;
import co.alvivik.thepersonaldevelopmentapp.util.AppUtils;
import co.alvivik.thepersonaldevelopmentapp.util.FavoritesManager;

import java.util.Objects;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and read by updateNavigationMenu and by the archive menu handler. It is
     * null until onCreate runs.
     */
    public SharedPreferences preferences;
    /**
     * Created at the end of onCreate. onBackPressed checks it for null; openAccount does not.
     */
    private DrawerController drawerHelper;
    /**
     * Static, so every BaseActivity instance shares the one Handler that getHandler creates on
     * first use.
     */
    private static Handler handler;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Picks the fragment class by id. Id 90 makes an item-add dialog whose result goes to the
     * target fragment with request code 1. Id 70 makes an email dialog. Any other id makes an
     * alert dialog that is told its id. The tag is "dialog_" + id, so a message dialog (id 10) is
     * tagged "dialog_10".
     */
    private void createAndShowDialog(int id, Bundle bundle, Fragment target, boolean cancelable) {
        DialogFragment dialogFragment;
        switch (id) {
            case 90:
                dialogFragment = ItemAddDialogFragment.newInstance(bundle);
                dialogFragment.setTargetFragment(target, 1);
                break;
            case 70:
                dialogFragment = EmailQuestionDialogFragment.newInstance(bundle);
                break;
            default:
                dialogFragment = AlertDialogFragment.newInstance(id, bundle);
                break;
        }


        dialogFragment.setCancelable(cancelable);
        // commitAllowingStateLoss keeps the add from throwing if the posted runnable lands after
        // the activity has saved its state.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "dialog_" + id).commitAllowingStateLoss();
    }

    private void openAccount(View root) {
        // Opens the account screen from the drawer header, then closes the drawer so it is shut
        // when the user comes back.
        startActivity(new Intent(BaseActivity.this, AccountActivity.class));
        drawerHelper.closeDrawer();
    }

    /**
     * Used by showDialogAsync. Posting delays the add until the current message on the handler has
     * finished.
     */
    private void postShowDialog(final int id, final Bundle bundle, final boolean cancelable, final Fragment target) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                showDialogNow(id, bundle, cancelable, target);
            }
        });
    }

    /**
     * Unlike createAndShowDialog, this builds an AlertDialogFragment for every id and sets
     * whatever target it is given, null included. It does nothing once the activity is finishing.
     */
    private void showDialogNow(int id, Bundle bundle, boolean cancelable, Fragment targetFragment) {
        if (!isFinishing()) {
            AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(id, bundle);
            dialogFragment.setCancelable(cancelable);
            dialogFragment.setTargetFragment(targetFragment, 1);
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "dialog_" + id).commitAllowingStateLoss();
        }
    }

    /**
     * Logged in means the "authkey" preference is non-empty. In that case the header shows name,
     * email and picture and opens the account screen when tapped, and member deals are visible.
     * Otherwise the login item is shown and the header and member deals are hidden.
     */
    private void updateNavigationMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu navigationMenu = navigationView.getMenu();
        navigationMenu.findItem(R.id.nav_login).setVisible(false);
        View navigationHeader = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);

        if (!java.util.Objects.equals(this.preferences.getString("authkey", ""), "")) {
            navigationHeader.setVisibility(View.VISIBLE);
            navigationMenu.findItem(R.id.nav_login).setVisible(false);
            navigationMenu.findItem(R.id.nav_member_deals).setVisible(true);

            TextView nameLabel = ((TextView) ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profile_name));
            // Joins first and last name with a space, e.g. "Ann" and "Lee" give "Ann Lee". When
            // both are missing the label is a single space.
            nameLabel.setText(preferences.getString("firstname_key", "") + " " + preferences.getString("lastname_key", ""));

            TextView emailLabel = ((TextView) ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profile_email));
            emailLabel.setText(preferences.getString("username_key", ""));

            ImageView profileImge = ((ImageView)((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profile_image));
            // Holds a file path. An empty value leaves the image view showing whatever it already
            // had.
            String imagePath = preferences.getString("profile_image_key", "");
            if(!java.util.Objects.equals(imagePath, "")) {
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and
                // setImageBitmap(null) clears the image.
                profileImge.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }

            navigationHeader.setOnClickListener(v -> openAccount(v));
        } else {
            navigationMenu.findItem(R.id.nav_login).setVisible(true);
            navigationMenu.findItem(R.id.nav_member_deals).setVisible(false);
            navigationHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the message dialog, tag "dialog_10", if one is present.
     */
    private void updateMessageDialog() {
        // Pending shows and dismissals run first, so each update finds the dialog that stands now.
        if (!getSupportFragmentManager().isDestroyed()) getSupportFragmentManager().executePendingTransactions();
        AlertDialogFragment test = (AlertDialogFragment)getSupportFragmentManager().findFragmentByTag("dialog_10");
        if(test != null) {
            test.dismissAllowingStateLoss();
        }
    }

    /**
     * Every dialog shown this way is not cancelable and goes through the handler post.
     */
    protected void showDialog(int id, Bundle bundle, Fragment targetFragment) {
        showDialogWithOptions(id, bundle, false, targetFragment, true);
    }

    /**
     * Posts showDialogNow, which always builds an AlertDialogFragment, rather than
     * createAndShowDialog.
     */
    public void showDialogAsync(int id, Bundle bundle, boolean cancelable, Fragment targetFragment) {
        postShowDialog(id, bundle, cancelable, targetFragment);
    }

    /**
     * Checks isFinishing both when posting and again when the runnable runs.
     */
    protected void showDialogWithOptions(int id, Bundle bundle, boolean cancelable, Fragment target, boolean posted) {
        // The inner check covers an activity that starts finishing while the post is still queued.
        if (!isFinishing()) {
            getHandler().post(() -> {
                if (!isFinishing()) {
                    createAndShowDialog(id, bundle, target, cancelable);
                }
            });
        }
    }

    /**
     * Id 90 selects ItemAddDialogFragment, which reports back to the given target.
     */
    public void showItemAddDialog(Bundle bundle, Fragment target) {
        showDialog(90, bundle, target);
    }

    /**
     * Id 10 is the message dialog, the one that scheduleMessageDialogUpdate dismisses.
     */
    public void showMessageDialog(String message) {
        Bundle args = new Bundle();
        args.putString("dialog_message", message);
        showDialog(10, args, null);
    }

    /**
     * Ids 60, 40 and 20 (titled, info and warning) pass title, message and an optional data bundle
     * under the same keys. They differ only in the id given to AlertDialogFragment.
     */
    public void showTitledDialog(String title, String message, Bundle data) {
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putString("dialog_message", message);
        args.putBundle("dialog_data", data);
        showDialog(60, args, null);
    }

    /**
     * Does nothing when no view has focus. The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public void hideKeyboard(boolean z) {
        if (getCurrentFocus() != null) {
            Objects.requireNonNull((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy, so layouts inflated by this activity go through
        // its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Id 70 selects EmailQuestionDialogFragment, with the address stored under "dialog_email".
     */
    public void showEmailDialog(String emailAddress) {
        Bundle args = new Bundle();
        args.putString("dialog_email", emailAddress);
        showDialog(70, args, null);
    }

    public void showInfoDialog(String title, String message, Bundle data) {
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putString("dialog_message", message);
        args.putBundle("dialog_data", data);
        showDialog(40, args, null);
    }

    public void showWarningDialog(String title, String message, Bundle data) {
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putString("dialog_message", message);
        args.putBundle("dialog_data", data);
        showDialog(20, args, null);
    }

    public Toolbar getToolbar() {
        return this.mToolbar;
    }

    public DrawerController getDrawerHelper() {
        return this.drawerHelper;
    }

    /**
     * Returns false when there is no active network or it is not connected. requireNonNull throws
     * if the connectivity service is unavailable.
     */
    public boolean isNetworkConnected() {
        NetworkInfo activeNetwork = ((ConnectivityManager) Objects.requireNonNull((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * new Handler() binds to the looper of the thread that makes the first call, normally the main
     * thread from a lifecycle method. Later calls reuse that handler.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }


    /**
     * Posts run in order on the shared handler, so dialog adds posted earlier happen first.
     * updateMessageDialog then executes pending transactions before it looks up the dialog.
     */
    public void scheduleMessageDialogUpdate() {
        getHandler().post(() -> BaseActivity.this.updateMessageDialog());
    }


    @Override
    public void onBackPressed() {
        DrawerController drawerHelper2 = this.drawerHelper;
        // An open drawer is closed first. With no drawer, or a closed one, back behaves normally,
        // except in ExpertActivity, where nothing happens here.
        if (drawerHelper2 == null || !drawerHelper2.isDrawerOpen()) {
            if (!(this instanceof ExpertActivity)) {
                super.onBackPressed();
            }
        } else {
            this.drawerHelper.closeDrawer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first and then look up fragment_holder, viewpager and
        // tabs, so those views come from this layout.
        setContentView(R.layout.basic);
        // Binding must follow setContentView so that the toolbar view exists.
        ButterKnife.bind(this);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        this.preferences = getSharedPreferences("CommunityAppPREFS", MODE_PRIVATE);
        AppUtils.setDebugMode(false);
        // The toolbar becomes the action bar here, so the next line finds it. requireNonNull
        // throws if there is none.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer_icon);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Created last, after the toolbar and action bar are in place.
        this.drawerHelper = new DrawerController(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Video and article lists opened with a "Topic" extra get no menu items. Returning true
        // still lets the menu display.
        if (((this instanceof VideoListActivity) || (this instanceof ArticleListActivity)) && getIntent().getExtras() != null && getIntent().getExtras().containsKey("Topic")) {
            return true;
        }
        // The expert screen gets its profile menu and the four list screens get the archive menu.
        // Any other screen gets nothing.
        if (this instanceof ExpertActivity) {
            getMenuInflater().inflate(R.menu.expert_profile_menu, menu);
            return true;
        } else if ((this instanceof VideoListActivity) || (this instanceof ArticleListActivity) || (this instanceof JournalListActivity) || (this instanceof QuestionListActivity)) {
            getMenuInflater().inflate(R.menu.archive_menu, menu);
            return true;
        } else {
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Archive items break out of the switch to start their list activity below. Favorites
        // returns early. Any other id, such as the home button, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.article_archive:
                intent = new Intent(this, ArticleListActivity.class);
                break;
            case R.id.ask_expert_archive:
                intent = new Intent(this, QuestionListActivity.class);
                break;
            case R.id.favorites:
                FavoritesManager fm = new FavoritesManager();
                // The cast relies on only ExpertActivity having a favorites item, registered
                // through onPrepareOptionsMenu from expert_profile_menu.
                ExpertActivity ea = ((ExpertActivity)this);
                // flip state as we clicked it
                ea.getFavoriteMenuItem().setChecked(!ea.getFavoriteMenuItem().isChecked());

                // change color depending on flip state
                Drawable d = item.getIcon();
                // Checked means favorite: the icon is tinted fav_selected and the entry is added.
                // Unchecked tints the icon fav_unselected and removes the entry.
                if (ea.getFavoriteMenuItem().isChecked()) {
                    d.setColorFilter(ContextCompat.getColor(this, R.color.fav_selected), PorterDuff.Mode.SRC_IN);
                    fm.addFavorite(this, ea.getFavoriteEntry());
                }
                else {
                    d.setColorFilter(ContextCompat.getColor(this, R.color.fav_unselected), PorterDuff.Mode.SRC_IN);
                    fm.removeFavorite(this, ea.getFavoriteEntry());
                }
                return true;
            case R.id.lesson_archive:
                intent = new Intent(this, JournalListActivity.class);
                break;
            case R.id.video_archive:
                intent = new Intent(this, VideoListActivity.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Every archive screen receives the stored client id, or "" when none is saved.
        intent.putExtra("Client_ID", this.preferences.getString("client_id_key", ""));
        startActivity(intent);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen leaves the foreground.
        hideKeyboard(false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hands the favorites item to ExpertActivity each time the menu is prepared, so
        // onOptionsItemSelected reads and flips that same item.
        if(this instanceof ExpertActivity) {
            MenuItem favItem = menu.findItem(R.id.favorites);
            ((ExpertActivity)this).setFavoriteMenuItem(favItem);
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a login or logout done on another screen shows on return.
        updateNavigationMenu();
    }
}
