/*
 * Hosts the menu page on a plain screen for a user with no cached menus and checks the tiles it
 * ends up with. This is done once after the server replies and once with the server stopped, and
 * both give only the 更多 tile.
 */
package app.mvp.presenter.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selrania.wds.Backend;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.ui.my.ConnectWeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The menu tiles page for a user who has no cached menus yet (a first sign-in). */
@RunWith(RobolectricTestRunner.class)
public class IndexFragment2Test {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void withoutCachedMenusOnlyTheMoreTileShows() throws Exception {
        assertEquals("[更多]", titles(open()));
    }

    @Test
    public void aFailedLoadWithoutCachedMenusShowsTheMoreTile() throws Exception {
        backend.server.stop();
        assertEquals("[更多]", titles(open()));
    }

    private static IndexFragment2 open() throws Exception {
        ConnectWeActivity host = Backend.launch(ConnectWeActivity.class, new Intent());
        IndexFragment2 page = new IndexFragment2();
        // commitNow attaches the page before returning, so its load has started when
        // waitForReplies runs.
        host.getSupportFragmentManager().beginTransaction().add(page, "menus").commitNow();
        Backend.waitForReplies();
        return page;
    }

    private static String titles(IndexFragment2 page) {
        List<String> t = new ArrayList<>();
        for (MenuEntity m : page.getLineadapter().getData()) t.add(m.getTitle());
        // List.toString gives the bracketed form compared in the tests.
        return t.toString();
    }
}
