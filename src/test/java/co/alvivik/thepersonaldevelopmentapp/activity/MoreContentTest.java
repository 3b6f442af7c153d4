/*
 * Robolectric tests for the remaining content screens: educators and trainings, featured products
 * and apps, experiences, galleries, shows and episodes, chapters, and about us. Each test opens a
 * list, taps an entry, follows the started intent into the detail screen, and checks what the
 * detail's buttons launch. These can be an expert screen, a video URL, a store or buy link as
 * intent data, or a filtered list. Several checks also assert that a record does not appear, which
 * proves the list was filtered.
 */
package co.alvivik.thepersonaldevelopmentapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import co.alvivik.thepersonaldevelopmentapp.R;
import co.alvivik.thepersonaldevelopmentapp.ServerTest;
import co.alvivik.thepersonaldevelopmentapp.fragment.GalleryFragment;
import co.alvivik.thepersonaldevelopmentapp.fragment.PhotoViewerDialogFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Educators, featured products and apps, experiences, galleries, shows, chapters, about us. */
@RunWith(RobolectricTestRunner.class)
public class MoreContentTest extends ServerTest {

    @Test
    public void educatorTabsListFeaturedExpertsAndTrainings() throws Exception {
        MainActivity main = open(MainActivity.class, "");
        drawer(main, R.id.nav_featured);
        // The drawer's nav_featured item opens the educator screen. Its first tab lists only the
        // featured experts, so "Carl Diaz" must not appear.
        EducatorActivity educator = started(EducatorActivity.class, next(main), "Dora Evans");
        assertFalse(shows(educator, "Carl Diaz"));
        idleUntil(() -> shows(educator, "Morning Energy"));
        // Once the data has loaded, no loading dialog may remain.
        assertFalse(dialogs(educator).contains(educator.getString(R.string.general_loading_message)));
        pullToRefresh(educator);
        assertTrue(shows(educator, "Dora Evans"));
        // The second tab lists trainings, and must not list "Leading with Vision".
        find(educator, TabLayout.class).getTabAt(1).select();
        idleUntil(() -> shows(educator, "Morning Energy"));
        assertFalse(shows(educator, "Leading with Vision"));
        tap(educator, "Morning Energy");
        TrainingActivity training = started(TrainingActivity.class, next(educator), "Morning Energy");
        training.findViewById(R.id.feature_video).performClick();
        // The feature video is handed on in intent_video as an embed URL.
        assertEquals("https://www.youtube.com/embed/vid3", next(training).getStringExtra("intent_video"));
        training.findViewById(R.id.callActionBar).performClick();
        started(ExpertActivity.class, next(training), "Health Coach");
    }

    @Test
    public void featuredProductsByCategory() throws Exception {
        FeaturedProductCategoryListActivity categories = open(FeaturedProductCategoryListActivity.class, "Books");
        tap(categories, "Books");
        FeaturedProductsListActivity products = started(FeaturedProductsListActivity.class, next(categories), "Habit Workbook");
        assertFalse(shows(products, "Focus Course"));
        tap(products, "Leader Journal");
        FeaturedProductActivity product = started(FeaturedProductActivity.class, next(products), "$19.99");
        product.findViewById(R.id.callActionBar).performClick();
        // The buy link travels as the intent's data string.
        assertEquals("http://www.example.com/buy-leader-journal", next(product).getDataString());
    }

    @Test
    public void featuredAppOpensWithItsStoreLink() throws Exception {
        FeaturedAppsListActivity apps = open(FeaturedAppsListActivity.class, "Calm Timer");
        tap(apps, "Habit Tracker");
        FeaturedAppActivity app = started(FeaturedAppActivity.class, next(apps), "Habit Tracker helps you grow.");
        app.findViewById(R.id.callActionBar).performClick();
        assertEquals("http://apps.example.com/1", next(app).getDataString());
    }

    @Test
    public void anExperienceOpens() throws Exception {
        ExperiencesListActivity list = open(ExperiencesListActivity.class, "City Leadership Walk");
        tap(list, "City Leadership Walk");
        ExperiencesActivity experience = started(ExperiencesActivity.class, next(list), "Join City Leadership Walk.");
        // An experience opens without showing any dialog.
        assertTrue(dialogs(experience).isEmpty());
    }

    @Test
    public void aGalleryShowsItsPhotosAndTheViewerOpensOnTheOneTapped() throws Exception {
        TopicListActivity topics = open(TopicListActivity.class, "Mindset");
        tap(topics, "Mindset");
        tap(topics, "Galleries");
        GalleryListActivity list = started(GalleryListActivity.class, next(topics), "Summit 2023");
        tap(list, "Summit 2023");
        GalleryActivity gallery = started(GalleryActivity.class, next(list), "Photos from Summit 2023.");
        // Tapping the second photo (row 1) opens the viewer paged to index 1, showing that photo's
        // description.
        tapRow(gallery, GalleryFragment.class, 1);
        PhotoViewerDialogFragment viewer = fragment(gallery, PhotoViewerDialogFragment.class);
        assertEquals(1, ((ViewPager) viewer.getView().findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Second photo", ((TextView) viewer.getView().findViewById(R.id.photo_descr)).getText().toString());
    }

    @Test
    public void aShowLeadsToItsEpisodes() throws Exception {
        ShowListActivity shows = open(ShowListActivity.class, "Lead Today");
        // the row's picture is the show's image, as Glide's request on the view holds it
        Object picture = shows.findViewById(R.id.image).getTag();
        // Reads the private field model of the request object by reflection. Its value must start
        // with the show image's URL.
        Field model = picture.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertTrue(String.valueOf(model.get(picture)).startsWith("http://images.example.com/show"));
        tap(shows, "Lead Today");
        ShowActivity show = started(ShowActivity.class, next(shows), "A show about lead today.");
        show.findViewById(R.id.callActionBar).performClick();
        Intent intent = next(show);
        // The episodes button passes the show's ID "11" in show_id.
        assertEquals("11", intent.getStringExtra("show_id"));
        ShowEpisodeListActivity episodes = started(ShowEpisodeListActivity.class, intent, "Second Steps");
        // The episode list opened with that ID must leave out episodes of other shows.
        assertFalse(shows(episodes, "Breathing"));
        tap(episodes, "Pilot");
        started(ShowEpisodeActivity.class, next(episodes), "Episode: Pilot.");
    }

    @Test
    public void aChapterPagesThroughWithItsButtons() throws Exception {
        MainActivity main = open(MainActivity.class, "");
        drawer(main, R.id.nav_chapters);
        ChapterListActivity chapters = started(ChapterListActivity.class, next(main), "Small Wins");
        tap(chapters, "The Leader Within");
        ChapterActivity chapter = started(ChapterActivity.class, next(chapters), "Page one of The Leader Within.");
        // The next button moves to page two, and the previous button returns to page one.
        chapter.findViewById(R.id.next_chapter_fab).performClick();
        assertTrue(shows(chapter, "Page two."));
        chapter.findViewById(R.id.previous_chapter_fab).performClick();
        assertTrue(shows(chapter, "Page one of The Leader Within."));
    }

    @Test
    public void aboutUsShowsTheRecord() throws Exception {
        AboutUsActivity about = open(AboutUsActivity.class, "We connect people with personal development experts.");
        assertTrue(shows(about, "Mindful Minutes"));
        // Only the current about record is shown, not "About (old)".
        assertFalse(shows(about, "About (old)"));
        // The version line built from the about_us_version string must appear.
        assertTrue(shows(about, about.getString(R.string.about_us_version, "")));
    }
}
