/*
 * Forwards its four arguments unchanged to AppUtils.saveStatistic; it adds no behaviour of its
 * own.
 */
package app.util;

import android.content.Context;

import com.selrania.wds.bean.User;

import app.image.AppUtils;

/**
 * 点击统计，同AppUtils.saveStatistic
 */
public class StatisticUtils {
    public static void saveStatistic(Context context, String page, String item, User user) {
        AppUtils.saveStatistic(context, page, item, user);
    }
}
