/*
 * Builds its four views in code, then reads the band's extras and starts checkUpdate, which
 * fetches the server's JSON through the presenter and, on success, stores the image url and
 * enables the button. Only then can update run: it downloads that url into the cache directory and
 * passes the file to startDfu, which launches DfuService for deviceAddress. imageUrl and
 * deviceAddress are the state these steps share. Progress reaches the views through
 * dfuProgressListener, which is attached in onResume and detached in onPause.
 */
package com.rennotec.zw.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.reactive.ReactiveExecutor;
import com.rennotec.zw.service.DfuService;
import com.rennotec.zw.util.Logy;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import io.reactivex.Observable;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Firmware update of a "WYP" band, opened from the Device tab with the band's address and the
 * versions the band reported. The firmware server (MySharedPf "firmware_server") answers
 * {@code GET <server>/dfuupdate?number=&version=} with the update's description, the same fields
 * as hch's updateBean (oldVersion, newVersion, type "dfuupdate", description, url, fileSize).
 * When it names a version other than the band's, or the band waits in update mode (isoadmodel),
 * the update button downloads the image from url and hands it with the address to DfuService.
 * The DFU library's events show on this screen while it is in front; the service goes on when
 * the screen is left, and its notification brings the screen back (NotificationActivity).
 */
public class OadActivity extends BaseActivity<BasePresenter> {

    /**
     * Used only when MySharedPf holds no "firmware_server" value.
     */
    static final String DEFAULT_FIRMWARE_SERVER = "https://updates.example:8080";

    /**
     * Created in onCreate and written later by the DFU callbacks and the Rx handlers.
     */
    TextView tvVersion;
    TextView tvStatus;
    ProgressBar progressBar;
    Button btUpdate;

    /**
     * Set from the "deviceaddress" extra and used as the DFU target in startDfu.
     */
    private String deviceAddress;
    /**
     * Set only when checkUpdate accepts an update, before the button is enabled, so update() never
     * runs while it is still null.
     */
    private String imageUrl;

    /**
     * The aborted and error callbacks enable the button again so the user can retry. After
     * completion it stays disabled.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            tvStatus.setText("Connecting…");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            tvStatus.setText("Starting update…");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // percent runs from 0 to 100, which matches setMax(100) in onCreate.
            progressBar.setProgress(percent);
            tvStatus.setText("Updating " + percent + "%");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            progressBar.setProgress(100);
            tvStatus.setText("Update complete");
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            tvStatus.setText("Update aborted");
            btUpdate.setEnabled(true);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            tvStatus.setText("Update failed: " + message);
            btUpdate.setEnabled(true);
        }
    };

    @Override
    public BasePresenter injectPresenter() {
        // Holds the server request and the download, so leaving the screen ends them.
        return new BasePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvVersion = new TextView(this);
        tvStatus = new TextView(this);
        // The horizontal style gives a determinate bar. The default ProgressBar is an
        // indeterminate spinner that does not show setProgress values.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        btUpdate = new Button(this);
        btUpdate.setText("Update");
        // Stays disabled until checkUpdate finds a downloadable image.
        btUpdate.setEnabled(false);
        btUpdate.setOnClickListener(v -> update());
        LinearLayout root = setToolbarContent("Firmware update");
        root.addView(tvVersion);
        root.addView(tvStatus);
        root.addView(progressBar);
        root.addView(btUpdate);

        deviceAddress = getIntent().getStringExtra("deviceaddress");
        boolean isOadModel = getIntent().getBooleanExtra("isoadmodel", false);
        // -1 when the extra is absent, and it is then sent unchanged in the query.
        int deviceNumber = getIntent().getIntExtra("devicenumber", -1);
        String deviceVersion = getIntent().getStringExtra("deviceversion");
        String deviceTestVersion = getIntent().getStringExtra("devicetestversion");
        // For version "1.2", no test version and number 5, this reads "Version 1.2  No. 5".
        tvVersion.setText("Version " + deviceVersion
                + (TextUtils.isEmpty(deviceTestVersion) ? "" : " (" + deviceTestVersion + ")")
                + "  No. " + deviceNumber);
        checkUpdate(deviceNumber, deviceVersion, isOadModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so events are shown only while this screen
        // is in front.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
    }

    private void checkUpdate(int deviceNumber, String deviceVersion, boolean isOadModel) {
        tvStatus.setText("Checking for updates…");
        // The server is read before the request starts; a later change of the setting does not
        // affect a check that is already running.
        String server = MySharedPf.getInstance(getApplicationContext()).getString("firmware_server", DEFAULT_FIRMWARE_SERVER);
        presenter.addSubscription(Observable.fromCallable(() -> {
            // For number 5 and version "1.0 b", this gives
            // <server>/dfuupdate?number=5&version=1.0+b, because URLEncoder turns a space into
            // '+'. A null version is sent as an empty string.
            String query = server + "/dfuupdate?number=" + deviceNumber
                    + "&version=" + URLEncoder.encode(deviceVersion == null ? "" : deviceVersion, "UTF-8");
            // A network error, a timeout or a body that is not a JSON object throws here and ends
            // in the error handler below.
            return new JSONObject(new String(read(query), "UTF-8"));
        }).compose(ReactiveExecutor.asyncTransformer()).subscribe(update -> {
            String newVersion = update.optString("newVersion");
            String url = update.optString("url");
            // With url set and newVersion "2.0" against a band at "1.9", the update is offered.
            // With equal versions it is offered only when isOadModel is true. A missing url never
            // offers one, because optString returns "".
            if (!TextUtils.isEmpty(url) && (isOadModel || !newVersion.equals(deviceVersion))) {
                imageUrl = url;
                tvStatus.setText("New version " + newVersion + "\n" + update.optString("description"));
                btUpdate.setEnabled(true);
            } else {
                tvStatus.setText("The firmware is up to date");
            }
        }, throwable -> {
            Logy.e("checkUpdate: " + throwable);
            tvStatus.setText("Cannot reach the update server");
        }));
    }

    private void update() {
        // Disabled at once, so a second tap cannot start a parallel download into the same file.
        btUpdate.setEnabled(false);
        tvStatus.setText("Downloading…");
        // The name is fixed, so each download overwrites the previous image.
        File image = new File(getCacheDir(), "firmware.zip");
        presenter.addSubscription(Observable.fromCallable(() -> {
            // try-with-resources closes the file even when the write fails. The whole body is held
            // in memory before it is written.
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(read(imageUrl));
            }
            return image;
        }).compose(ReactiveExecutor.asyncTransformer()).subscribe(this::startDfu, throwable -> {
            Logy.e("download: " + throwable);
            tvStatus.setText("Download failed");
            btUpdate.setEnabled(true);
        }));
    }

    private void startDfu(File image) {
        // Android 8.0 (API 26) and later require a notification channel before the service can
        // post its notification.
        if (Build.VERSION.SDK_INT >= 26) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        // setKeepBond(true) asks the library to keep the band's bond after the update. start()
        // launches DfuService, which works independently of this activity.
        new DfuServiceInitiator(deviceAddress)
                .setKeepBond(true)
                .setZip(image.getPath())
                .start(this, DfuService.class);
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // HttpURLConnection.getInputStream throws for error status codes, so a 404 never returns
        // an error page as data.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop. Each pass copies up to 4096
            // bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // In finally, so the connection is released on success and on failure.
            conn.disconnect();
        }
    }
}
