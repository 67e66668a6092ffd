package com.rennotec.zw.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.MPermissionUtils;

/**
 * Base of the app's screens. The presenter a screen returns from injectPresenter is created
 * before the subclass's onCreate body runs and follows the screen's resume, pause and destroy.
 * Screens without a presenter return null.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;

    public abstract P injectPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = injectPresenter();
        if (presenter != null) {
            presenter.create();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * For screens built in code: sets a vertical content view topped by a toolbar with title,
     * whose left icon closes the screen, and returns it for the screen's own views below.
     */
    protected LinearLayout setToolbarContent(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        AppToolBar toolbar = new AppToolBar(this);
        toolbar.setTitle(title);
        toolbar.setShowRight(false);
        toolbar.setOnLeftIconClickEvent(v -> finish());
        root.addView(toolbar);
        setContentView(root);
        return root;
    }

    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * The positive action calls listener with a null view, as MainActivity's dialog does.
     */
    public void showDialog(String title, String content, View.OnClickListener listener) {
        // callers may be on a background thread (DeviceSearchPresenter's timer)
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(getString(R.string.YES), (dialog, which) -> listener.onClick(null))
                .setNegativeButton(getString(R.string.CANCEL), null)
                .show());
    }

    /**
     * The permission requests made through MPermissionUtils get their answer here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
