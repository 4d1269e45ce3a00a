package app.image;

/**
 * Type of HiddenUpdateListActivity's dataHelper field, which is declared and never used: the
 * offline data of that screen lives in AppUtils' object files and PrefUtils.
 */
public class DataHelper {
}
