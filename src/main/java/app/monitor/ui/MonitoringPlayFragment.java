/*
 * Plays one monitoring point's live stream through HikVideoPlayer onto a TextureView, driven by a
 * PlayState field. initView reads the URL and name from the item given by setItem and, when a URL
 * exists, schedules a start 500 ms later that runs only if the state is still IDLE. startPlay
 * moves to LOADING, and the player's onPlayerStatus callback then sets SUCCESS, FAILED or
 * EXCEPTION on the UI thread. onPause stops a playing stream by moving to STOPPING, and onResume
 * or a new surface restarts only from STOPPING, so a failed stream is not retried.
 */
package app.monitor.ui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import app.base.BaseFragment;
import app.image.PlayState;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selrania.wds.R;
import com.selrania.wds.bean.Monitorresourcesmodellist;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;

public class MonitoringPlayFragment extends BaseFragment implements HikVideoPlayerCallback, TextureView.SurfaceTextureListener
{
    public Unbinder unbinder;
    public TextureView textureView;
    public TextView nameText;
    /**
     * 视频播放相关
     */
    private HikVideoPlayer player;
    private String playUrl;
    /**
     * Only changed on the UI thread: the timer task and the player callback both post to it before
     * touching this field.
     */
    private PlayState state = PlayState.IDLE;
    /**
     * Runs the delayed first start; null when no URL was set.
     */
    private Timer timer;
    /**
     * Starts as an empty instance, so initView reads the name and URL from it when setItem was
     * never called.
     */
    private Monitorresourcesmodellist item = new Monitorresourcesmodellist();
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_monitoring_play_item;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
        // A delayed start still pending would run after the fragment has left its activity.
        if (timer != null)
        {
            timer.cancel();
        }
    }

    @Override
    public void initData()
    {

    }

    public Monitorresourcesmodellist getItem()
    {
        return item;
    }

    public void setItem(Monitorresourcesmodellist item)
    {
        this.item = item;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LogUtil.d("onPause");
        // Runs only while the view still has its surface, and reuses the surface-destroyed handler
        // so that a pause and a real surface loss take the same path to STOPPING.
        if (textureView.isAvailable())
        {
            onSurfaceTextureDestroyed(textureView.getSurfaceTexture());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Mirrors onPause: it restarts through onSurfaceTextureAvailable, which acts only in
        // STOPPING, so a resume before the timer has fired does nothing.
        if (textureView.isAvailable())
        {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    @WorkerThread
    public void onPlayerStatus(@NonNull final Status status, final int errorCode)
    {
        try
        {
            // getActivity() returns null once the fragment is detached; the resulting
            // NullPointerException is caught below and that status is dropped.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    switch (status)
                    {
                        case SUCCESS:
                            state = PlayState.SUCCESS;
                            textureView.setKeepScreenOn(true);
                            break;
                        case FAILED:
                            state = PlayState.FAILED;
                            // Error codes are shown in hex; for example, 255 is shown as ff.
                            showTosat(MessageFormat.format("预览失败，错误码：{0}", Integer.toHexString(errorCode)));
                            break;
                        case EXCEPTION:
                            state = PlayState.EXCEPTION;
                            // The player is stopped and the state is left at EXCEPTION, so neither
                            // resume nor a new surface restarts this stream.
                            player.stopPlay();
                            showTosat(MessageFormat.format("取流发生异常，错误码：{0}", Integer.toHexString(errorCode)));
                            break;
                    }
                }
            });
        }
        catch (Exception e)
        {

        }

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        // Only a stream stopped by onSurfaceTextureDestroyed is restarted here; the first start
        // comes from the timer in initView.
        if (state == PlayState.STOPPING)
        {
            startPlay(textureView.getSurfaceTexture());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
    {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        // Stops only a running stream; a LOADING, FAILED or EXCEPTION state is left as it is.
        if (state == PlayState.SUCCESS)
        {
            state = PlayState.STOPPING;
           player.stopPlay();
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
    {

    }

    @Override
    public void initView(View view)
    {
        unbinder = ButterKnife.bind(this, view);
        textureView = view.findViewById(R.id.texture_view_1);
        nameText = view.findViewById(R.id.tv_name);
        player = HikVideoPlayerFactory.provideHikVideoPlayer();
        // The URL and name are read once here, so a later setItem does not change a view that is
        // already built.
        playUrl = item.getUrl();
        nameText.setText(item.getName());
        textureView.setSurfaceTextureListener(this);
        // Without a URL no timer is created, timer stays null, and the slot shows only the name.
        if (this.playUrl == null)
        {
            return;
        }
        try
        {
            // 延迟500ms后开始预览
            timer = new Timer();
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    // A TimerTask runs on the Timer's background thread, so the start is posted to
                    // the UI thread, where the state and the texture are touched.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The IDLE check skips the start if the state has already moved on
                            // before the 500 ms elapsed.
                            if (state == PlayState.IDLE)
                            {
                                if (player != null && playUrl != null)
                                {
                                    startPlay(textureView.getSurfaceTexture());
                                }
                            }
                        }
                    });

                }
            };
            timer.schedule(task, 500);
        }
        catch (Exception e)
        {

        }

    }

    private void startPlay(SurfaceTexture surface)
    {
        // LOADING is set first, so the onSurfaceTextureAvailable path, which acts only in
        // STOPPING, cannot start a second play while this one is pending.
        state = PlayState.LOADING;
        if (surface != null && player != null)
        {
            player.setSurfaceTexture(surface);
            // Both callers are already on the UI thread, where runOnUiThread runs the block at
            // once rather than queueing it.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // A false return from startRealPlay is reported through the same callback as
                    // an asynchronous failure, with getLastError as the code.
                    if (!player.startRealPlay(playUrl, MonitoringPlayFragment.this))
                    {
                        onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, player.getLastError());
                    }
                }
            });
        }
    }

}
