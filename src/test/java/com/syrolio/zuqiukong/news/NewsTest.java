/*
 * Exercises the news screens end to end under Robolectric: the tabbed home feed, category tabs,
 * search, the transfer detail, quick news and videos. Most checks poll with waitFor or waitFrames
 * until asynchronous loads change adapter counts, then click rows and compare the class of the
 * next started activity. The counts encode the row layout; for example the headline feed shows
 * header + 10 news + loading row = 12. The helpers page and waitFrames are also used from another
 * test class.
 */
package com.syrolio.zuqiukong.news;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolio.zuqiukong.AppTestSupport;
import com.syrolio.zuqiukong.R;
import com.syrolio.zuqiukong.common.database.db.ZqkongDB;
import com.syrolio.zuqiukong.mymessage.MyMessageActivity;
import com.syrolio.zuqiukong.news.model.NewsModel;
import com.syrolio.zuqiukong.news.model.entity.NewsMain;
import com.syrolio.zuqiukong.news.view.NewMainFragment;
import com.syrolio.zuqiukong.news.view.NewsDetailActivity;
import com.syrolio.zuqiukong.news.view.NewsInfoActivity;
import com.syrolio.zuqiukong.news.view.NewsMainActivity;
import com.syrolio.zuqiukong.news.view.NewsVideoActivity;
import com.syrolio.zuqiukong.news.view.SearchActivity;
import com.syrolio.zuqiukong.web.view.WebViewActivity;
import com.avos.avoscloud.AVUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {

    /**
     * Marks team 663 as checked in the local database before launching, so the news screen opens
     * with that team set.
     */
    private NewsMainActivity openNews() throws Exception {
        ZqkongDB.getInstance(RuntimeEnvironment.getApplication()).saveTeamInChecked("663", "曼联", "club");
        return launch(new Intent(RuntimeEnvironment.getApplication(), NewsMainActivity.class));
    }

    /**
     * Polls until the view with that id exists and its adapter holds more than one item, meaning
     * real rows have arrived, not just a placeholder. The one-element array carries the found view
     * out of the lambda, which cannot assign a local variable.
     */
    private static RecyclerView list(View root, int id) throws Exception {
        final RecyclerView[] l = new RecyclerView[1];
        waitFor(() -> (l[0] = (RecyclerView) root.findViewById(id)) != null && l[0].getAdapter() != null
                && l[0].getAdapter().getItemCount() > 1);
        return l[0];
    }

    /** Like waitFor, but lets frames (layout) run too. */
    static void waitFrames(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds of wall-clock time and fails the test instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Steps the scheduler by 16 before each check, so pending layout and posted work run
            // between polls; the short sleep lets background threads progress.
            advance(16);
            if (condition.call()) return;
            Thread.sleep(10);
        }
        org.junit.Assert.fail("condition not met in time");
    }

    /** The view of the pager's page at position (its fragment's view). */
    public static View page(ViewPager pager, int position) {
        // Asks the adapter for the page's fragment through instantiateItem and returns its view.
        // The view is null until the fragment has created it, which is why callers poll on it.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * Takes the next recorded started intent and returns its target class name, or null when
     * nothing was started, so each click can be matched to exactly one launch.
     */
    private static String started() {
        Intent i = nextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * With the NewsMessage flag stored as true, the bell should show its active icon. The menu is
     * built by hand with RoboMenu and goes through create, prepare and resume in that order before
     * the icon is read. Logging out first makes the message item open the login screen instead of
     * messages.
     */
    @Test
    public void homeHasOneTabPerCategoryMenusAndBell() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("NewsMessage", Context.MODE_PRIVATE).edit().putBoolean("NewsMessage", true).commit();
        NewsMainActivity activity = openNews();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.m_tablayout);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("转会", tabs.getTabAt(1).getText().toString());

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        activity.onResume();
        assertEquals(R.mipmap.ic_notifications_active_white,
                Shadows.shadowOf(menu.findItem(R.id.menu_message).getIcon()).getCreatedFromResId());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        assertEquals(SearchActivity.class.getName(), started());
        AVUser.logOut();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_message));
        assertEquals("com.syrolio.zuqiukong.login.view.LoginActivity", started());
    }

    @Test
    public void headlineFeedBannerRowsLoadMoreAndRefresh() throws Exception {
        // The headline page is page 0. Its list must be found only after the fragment's view
        // exists, hence the two-stage wait.
        NewsMainActivity activity = openNews();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && page(pager, 0) != null);
        RecyclerView rows = list(page(pager, 0), R.id.recyclerView);
        // header + 10 news + loading row
        waitFor(() -> rows.getAdapter().getItemCount() == 12);

        // The banner lives inside the list's header row and has three pages.
        final ViewPager banner = (ViewPager) rows.findViewById(R.id.m_news_main_banner_viewpager);
        assertEquals(3, banner.getAdapter().getCount());
        waitFor(() -> banner.getCurrentItem() == 1);   // advances after 3 s

        // The banner's children only exist after a layout pass, so frames must run before its
        // first child can be clicked.
        waitFrames(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(WebViewActivity.class.getName(), started());
        // The header's shortcut images each open a different screen; every click is checked
        // against the single intent it started.
        rows.findViewById(R.id.m_news_main_video_three_image).performClick();
        assertEquals("com.syrolio.zuqiukong.scout.view.ScoutActivity", started());
        rows.findViewById(R.id.more_news).performClick();
        assertEquals(NewsInfoActivity.class.getName(), started());
        rows.findViewById(R.id.m_news_main_video_two_image).performClick();
        assertEquals(NewsVideoActivity.class.getName(), started());

        // Row 1 is the first news item after the header. A news-page item opens the web view,
        // passing its address under the extra key RUL.
        waitFrames(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();   // n001, a news page
        Intent web = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.scoreapp.example/app/n001.html?v=1", web.getStringExtra("RUL"));
        // Row 3 is an official-transfer item; it opens the native detail screen instead of the web
        // view.
        rows.scrollToPosition(3);
        waitFrames(() -> rows.findViewHolderForAdapterPosition(3) != null);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();   // n003, official transfer
        assertEquals(NewsDetailActivity.class.getName(), started());

        // Scrolling to position 11, the loading row, triggers the next page: 15 news + header +
        // loading row = 17.
        rows.scrollToPosition(11);
        waitFrames(() -> rows.getAdapter().getItemCount() == 17);   // 15 news, header, loading row
        // Reaching the end again finds no more pages, so the loading row gives way to a no-more
        // row: 15 + header + 1 = 16.
        rows.scrollToPosition(16);
        waitFrames(() -> rows.getAdapter().getItemCount() == 16);   // no more pages   // 15 news, header, no more

        ((NewMainFragment) pager.getAdapter().instantiateItem(pager, 0)).onRefresh();
        // A refresh from the fragment resets the feed to its first page, back to header + 10 +
        // loading = 12.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }

    /**
     * Category tab 1 lists six transfer news plus a loading row, 7 items. Scrolling to that row
     * finds no further page, and the count drops to 6 because the loading row is removed. Its
     * first item is a transfer and opens the detail screen.
     */
    @Test
    public void otherCategoryTabListsItsNews() throws Exception {
        NewsMainActivity activity = openNews();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(1);
        waitFor(() -> page(pager, 1) != null);
        RecyclerView rows = list(page(pager, 1), R.id.recyclerView);
        waitFrames(() -> rows.getAdapter().getItemCount() == 7);    // the 6 transfer news, loading row
        rows.scrollToPosition(6);
        waitFrames(() -> rows.getAdapter().getItemCount() == 6);    // no more pages
        rows.scrollToPosition(0);
        waitFrames(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(NewsDetailActivity.class.getName(), started());
    }

    /**
     * The search box is the action view of the toolbar's search item, which exists only once the
     * toolbar menu has been built, so frames are run until it appears.
     */
    @Test
    public void searchPagesResultsAndShowsNoData() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar);
        waitFrames(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        android.support.v7.widget.SearchView search =
                (android.support.v7.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        final ListView results = (ListView) activity.findViewById(R.id.lv_search);
        search.setQuery("。", true);
        // Submitting a query should yield at least 10 + 1 rows before another page is requested.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() >= 10 + 1);
        ((com.syrolio.zuqiukong.guess.view.widget.LoadListView.LoadListerer) activity).load();
        // Calling load() as the list's load listener fetches the next page, so the count must grow
        // past 11.
        waitFor(() -> results.getAdapter().getCount() > 11);
        // A query with no matches shows the no-data view instead of rows.
        search.setQuery("没有这条", true);
        waitFor(() -> activity.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void transferDetailShowsHeaderRelatedAndMore() throws Exception {
        // The detail screen is given the model's own entry for n003 plus a title, as a caller
        // would pass them.
        NewsMain.News news = NewsModel.getNewsById("n003");
        NewsDetailActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("news", news).putExtra("title", "官宣"));
        assertEquals("德布劳内", ((TextView) activity.findViewById(R.id.news_detail_player_name)).getText().toString());
        final ListView related = (ListView) activity.findViewById(R.id.lv_news_detail);
        waitFor(() -> related.getAdapter().getCount() == 1 + 2);   // header + n010, n012 (曼城)
        activity.findViewById(R.id.news_detail_more).performClick();
        Intent more = nextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), more.getComponent().getClassName());
        // For an official item the more button opens quick news with NEWS_TYPE 2; for a rumour
        // item it opens it with 1.
        assertEquals(2, more.getIntExtra(NewsInfoActivity.NEWS_TYPE, 0));
        // Selecting the share item is only checked to run without error.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));

        NewsDetailActivity rumour = launch(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("news", NewsModel.getNewsById("n004")).putExtra("title", "流言"));
        assertEquals("斯特林", ((TextView) rumour.findViewById(R.id.player_background_name)).getText().toString());
        final ListView related2 = (ListView) rumour.findViewById(R.id.lv_news_detail);
        waitFor(() -> related2.getAdapter().getCount() == 1 + 1);   // header + n008 (曼联)
        rumour.findViewById(R.id.news_detail_more).performClick();
        assertEquals(1, nextStartedActivity().getIntExtra(NewsInfoActivity.NEWS_TYPE, 0));
    }

    /**
     * Quick news always has two pages, official first; NEWS_TYPE 1 makes it open on page index 1.
     */
    @Test
    public void quickNewsHasOfficialAndRumourPages() throws Exception {
        NewsInfoActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class)
                .putExtra(NewsInfoActivity.NEWS_TYPE, 1));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("官宣", pager.getAdapter().getPageTitle(0));
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> page(pager, 0) != null && page(pager, 1) != null);
        final ListView official = (ListView) page(pager, 0).findViewById(R.id.m_listview);
        final ListView rumour = (ListView) page(pager, 1).findViewById(R.id.m_listview);
        waitFor(() -> official.getAdapter().getCount() == 3 && rumour.getAdapter().getCount() == 3);

        // The refresh listener is private inside SwipyRefreshLayout, so it is read by reflection
        // from page 0's root view and invoked directly for both directions.
        java.lang.reflect.Field f = com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener refresh =
                (com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener) f.get(page(pager, 0));
        // A bottom refresh asks for more and a top refresh reloads; with three official items the
        // list stays at 3 after each, including after a further 2000 of time.
        refresh.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM);
        advance(2000);
        refresh.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP);
        waitFor(() -> official.getAdapter().getCount() == 3);
        advance(2000);
        assertEquals(3, official.getAdapter().getCount());

        // A row built by the adapter outside the list still has its click handlers; tapping the
        // person icon opens the player screen.
        View first = official.getAdapter().getView(0, null, official);
        first.findViewById(R.id.m_news_info_official_person_icon).performClick();
        Intent player = nextStartedActivity();
        assertEquals("com.syrolio.zuqiukong.player.view.PlayerDetailActivity", player.getComponent().getClassName());
    }

    @Test
    public void videosPageThroughHighlights() throws Exception {
        NewsVideoActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), NewsVideoActivity.class));
        final ListView rows = (ListView) activity.findViewById(R.id.listview);
        // The videos list first holds ten highlights plus one extra row; one call to load() adds
        // two more, 12 + 1.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10 + 1);
        ((com.syrolio.zuqiukong.guess.view.widget.LoadListView.LoadListerer) activity).load();
        waitFor(() -> rows.getAdapter().getCount() == 12 + 1);
        // After the second page, row 0 is v012, and tapping it opens the web view with that
        // video's address.
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent web = nextStartedActivity();
        assertEquals("http://media.example/video/v012.html", web.getStringExtra("RUL"));
    }

    @Test
    public void newsByIdForAPush() throws Exception {
        // Looks a news item up by id directly in the model, as a push would, and checks its title
        // and mark.
        NewsMain.News news = NewsModel.getNewsById("n001");
        assertEquals("曼联主场力克阿森纳", news.title);
        assertEquals("头条", news.mark);
    }
}
