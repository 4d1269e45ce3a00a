package app.util;

import android.content.Context;

import com.selrania.wds.bean.User;

import app.image.AppUtils;

/**
 * 点击统计，同AppUtils.saveStatistic
 */
public class StatisticUtils {
    public static void saveStatistic(Context context, String d1, String d2, User user) {
        AppUtils.saveStatistic(context, d1, d2, user);
    }
}
