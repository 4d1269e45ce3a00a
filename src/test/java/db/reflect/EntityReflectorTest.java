/*
 * Checks how EntityReflector and PrimaryKey read the annotations of the nested Task class: the
 * @PrimaryColumn name is the primary column, each column name leads findField to its field, and an
 * @Ignore field counts as ignored. It then fills a Task through setFieldValue with a long, a
 * String and a boolean, and reads the boolean back with readField.
 */
package db.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import app.storage.db.schema.annotation.Column;
import app.storage.db.schema.annotation.Ignore;
import app.storage.db.schema.annotation.PrimaryColumn;

/** Reading an annotated entity: its primary column, its columns, its setters and is-getters. */
public class EntityReflectorTest {
    static class Task {
        @PrimaryColumn(column = "_id")
        private long id;
        @Column(column = "task_name")
        private String name;
        /**
         * Carries no annotation, so the test expects the field name itself, isDone, as its column
         * name.
         */
        private boolean isDone;
        @Ignore
        private String note;

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isDone() {
            return isDone;
        }

        public void setDone(boolean done) {
            isDone = done;
        }
    }

    @Test
    public void findsThePrimaryColumnAndFillsTheEntity() throws Exception {
        Field id = Task.class.getDeclaredField("id");
        assertEquals("_id", PrimaryKey.primaryColumnName(Task.class));
        assertEquals(id, EntityReflector.findField(Task.class, "_id"));
        assertEquals(Task.class.getDeclaredField("name"), EntityReflector.findField(Task.class, "task_name"));
        assertEquals("isDone", EntityReflector.columnName(Task.class.getDeclaredField("isDone")));
        assertTrue(EntityReflector.isIgnored(Task.class.getDeclaredField("note")));
        Task task = new Task();
        EntityReflector.setFieldValue(task, id, 42L);
        EntityReflector.setFieldValue(task, EntityReflector.findField(Task.class, "task_name"), "巡检");
        Field done = EntityReflector.findField(Task.class, "isDone");
        EntityReflector.setFieldValue(task, done, true);
        // An enclosing class may read private fields of its nested class, so this checks what
        // setFieldValue wrote without going through any getter.
        assertEquals(42L, task.id);
        assertEquals("巡检", task.name);
        assertEquals(true, EntityReflector.readField(task, done));
    }
}
