/*
 * Uploads one file with the xUtils HTTP client and relays send progress and the parsed server
 * answer to two Handlers, recording the stored path and name through PrefUtils. Each uploader is
 * bound to its params and handlers; upload starts the request and puts its Cancelable in the
 * shared static field. fail is the common exit for an unsuccessful answer, an unparsable body and
 * a transport error.
 */
package app.image;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts the caller's params (a multipart "file" part, Cookie/AC_TOKEN headers) to the upload
 * address. The server answers {"success":true,"msg":..,"data":{"id":int,"url":stored path,
 * "name":original name}}. On success the stored path goes to pref "riskPic" and to the blank key
 * WebActivity's result handler reads, the name to "riskPicRealName", and the result handler gets
 * what 0, arg1 id, obj url; on any failure these prefs are emptied and it gets what 1, obj the
 * reason. The progress handler gets the percent sent as what.
 */
public class PicUploader {

    /**
     * The last upload started, kept after it ends so result handlers can cancel it.
     */
    public static Callback.Cancelable uploadTask;

    private final Context context;
    private final RequestParams params;
    private final Handler resultHandler;
    private final Handler progressHandler;

    public PicUploader(Context context, RequestParams params, Handler resultHandler, Handler progressHandler) {
        this.context = context;
        this.params = params;
        this.resultHandler = resultHandler;
        this.progressHandler = progressHandler;
    }

    public void upload(String url) {
        // The caller's params object is changed in place: its URI and multipart flag are set here.
        params.setUri(url);
        params.setMultipart(true);
        // A second upload replaces the stored Cancelable, so only the latest request can be
        // cancelled through it.
        uploadTask = x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // A total of zero or less sends nothing, which also keeps the division from
                // failing. For example, 512 of 2048 bytes sends what 25.
                if (total > 0 && progressHandler != null) {
                    progressHandler.sendEmptyMessage((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing or false "success" counts as failure, and the server's "msg"
                    // (empty when absent) becomes the reason.
                    if (!json.optBoolean("success")) {
                        fail(json.optString("msg"));
                        return;
                    }
                    Object value = json.get("data");
                    // "data" may arrive either as a nested object or as a string holding one; the
                    // string form is parsed again. A missing "data" makes get throw JSONException,
                    // which ends in fail.
                    JSONObject data = value instanceof JSONObject ? (JSONObject) value : new JSONObject(String.valueOf(value));
                    String fileUrl = data.optString("url");
                    PrefUtils.putString(context, "riskPic", fileUrl);
                    PrefUtils.putString(context, "", fileUrl);
                    PrefUtils.putString(context, "riskPicRealName", data.optString("name"));
                    // optInt gives 0 when "id" is missing or not a number, so an arg1 of 0 does
                    // not prove a real id.
                    resultHandler.sendMessage(Message.obtain(resultHandler, 0, data.optInt("id"), 0, fileUrl));
                } catch (JSONException e) {
                    // A body that is not JSON lands here, and the parser's message becomes the
                    // reason.
                    fail(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getMessage may be null, so the failure message's obj can be null.
                fail(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The three prefs are cleared before the handler is notified, so a handler that reads them on
     * what 1 sees them empty.
     */
    private void fail(String reason) {
        PrefUtils.putString(context, "riskPic", "");
        PrefUtils.putString(context, "", "");
        PrefUtils.putString(context, "riskPicRealName", "");
        resultHandler.sendMessage(Message.obtain(resultHandler, 1, reason));
    }
}
