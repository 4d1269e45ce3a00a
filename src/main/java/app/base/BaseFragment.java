/*
 * Base for fragments hosted by a LocationActivity. onAttach captures the host and its API client,
 * then onCreateView inflates the subclass layout and runs initView followed by initData. The
 * progress, toast and dialog helpers all delegate to that host activity, so they work only while
 * the fragment is attached.
 */
package app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api.AppServerApi;

import com.selrania.wds.MyApplication;
import com.selrania.wds.R;

public abstract class BaseFragment extends Fragment implements
        View.OnClickListener, ProgressView {

    /**
     * Set in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException.
     */
    public LocationActivity activity;
    public View rootView;
    public MyApplication app;
    /**
     * Same instance as app; both are assigned in onCreateView.
     */
    public MyApplication application;
    public AppServerApi client;

    /**
     * Holds only the most recent dialog from showConfirmDialog; each call replaces it.
     */
    private AlertDialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        app = MyApplication.getInstance();
        application = app;
        // initView runs before initData, so data loading can rely on views found from rootView.
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (LocationActivity) context;
        client = activity.getClient();
    }

    public void showConfirmDialog(String message, String okButton,
                                  String cancleButton, DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialog);
        dialog = builder.setMessage(message)
                .setPositiveButton(okButton, confirmListener)
                .setNegativeButton(cancleButton, null).create();
        dialog.show();
    }

    public void showOkCancelDialog(String message,
                                   DialogInterface.OnClickListener confirmListener) {
        // Uses fixed labels for the confirm and back buttons.
        showConfirmDialog(message, "确定", "返回", confirmListener);

    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showTosat(String text) {
        showToast(text);
    }

    public void dismissProgressDialog() {
        activity.dismissDialog();
    }

    public void showProgressDialog() {
        activity.showDialog();
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();


    public void showToast(String text) {
        activity.toast(text);
    }



    /**
     * Finishes the host activity on click. The private constructor means only code inside this
     * class can create one.
     */
    public class CloseListener implements View.OnClickListener {

        private CloseListener() {}

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
