/*
 * Changes the server's hazard form so that its level field offers only two levels, opens the
 * offline screen and checks what it caches per user. It expects a level list of two entries, a b
 * list whose level item holds the 较大 level, and no c list at all.
 */
package app.hidden.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrania.wds.Backend;
import com.selrania.wds.bean.HiddenListBean;
import com.selrania.wds.ui.offline.OffLineDataActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.image.PrefUtils;

/** The hazard-record tab of the two-tab offline screen: the form template split by level. */
@RunWith(RobolectricTestRunner.class)
public class HiddenDataFragmentTest {
    @Rule
    public final Backend.SignedIn backend = new Backend.SignedIn();

    @Test
    public void templateWithTwoLevelsSavesTheirLists() throws Exception {
        // The form is edited before launch so the screen sees only the changed template.
        for (JsonElement item : backend.server.db.getAsJsonObject("forms").getAsJsonObject("FORM_YHLR_SJ").getAsJsonArray("formItemModels")) {
            JsonObject o = item.getAsJsonObject();
            if (o.get("name").getAsString().equals("隐患级别")) o.getAsJsonArray("dicts").remove(2); // 一般, 较大 only
        }
        Backend.launch(OffLineDataActivity.class, new Intent());
        long uid = backend.user.getId();
        // Waits for the level list to be written; every cache key ends in the user's id.
        Backend.waitFor(() -> PrefUtils.getList(RuntimeEnvironment.getApplication(), "lvls" + uid) != null);
        assertEquals(2, PrefUtils.getList(RuntimeEnvironment.getApplication(), "lvls" + uid).size());
        String level = null;
        for (HiddenListBean b : PrefUtils.<HiddenListBean>getList(RuntimeEnvironment.getApplication(), "hiddenListBeansb" + uid)) {
            if ("隐患级别".equals(b.getName())) level = b.getContext();
        }
        assertEquals("较大隐患", level);
        // With a third level removed, nothing is stored under the c key.
        assertNull(PrefUtils.getList(RuntimeEnvironment.getApplication(), "hiddenListBeansc" + uid));
    }
}
