// Stand-in for the JPush Android SDK's JCommonService (cn.jiguang.sdk:jcore, not served): the
// service the app declares for JPush. A plain bound-nothing Service; a push service is not rebuilt.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
