/*
 * Turns a deserialized object into a list of PatroTaskBean and never returns null.
 */
package app.image;

import com.selrania.wds.bean.PatroTaskBean;

import java.util.ArrayList;
import java.util.List;

public class PatroTaskConverter {

    /**
     * The object read from a "patrol_all" file as a task list; no file (null) gives an empty list.
     */
    public static ArrayList<PatroTaskBean> getObject(Object obj) {
        ArrayList<PatroTaskBean> tasks = new ArrayList<>();
        // Anything that is not a List, null included, yields the empty list. Inside a list, null
        // items and items of other types are skipped, so [task, "x", null] gives a one-element
        // list.
        if (obj instanceof List) {
            for (Object item : (List<?>) obj) {
                if (item instanceof PatroTaskBean) {
                    tasks.add((PatroTaskBean) item);
                }
            }
        }
        return tasks;
    }
}
