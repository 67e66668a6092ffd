/*
 * Shows and edits the user's profile (name, avatar, birthday, gender, height and weight), reading
 * and writing values through AppArgs. onResume calls updateView to fill the labels from stored
 * values, converting them to inches and pounds when the unit setting is "Imperial". The gender,
 * height and weight dialogs store their choice as soon as they are confirmed. A picked birthday
 * (tempBirth) and a cropped avatar (tempUri) are stored only when the toolbar's right icon is
 * pressed, which also sends height, weight, age and gender to HardSdk if a device is connected. An
 * avatar change runs as a chain of activity results: camera or document picker, then a system
 * crop, then display.
 */
package com.rennotec.zw.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bigkoo.pickerview.TimePickerView;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.ImageUtil;
import com.rennotec.zw.util.Logy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ll_height)
    LinearLayout llHeight;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.ll_weight)
    LinearLayout llWeight;
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.tvBirthDay)
    TextView tvBirthDay;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvSubUserName)
    TextView tvSubUserName;
    /**
     * Shared by the birthday label, the parsing in getDate and the age calculation, so all three
     * depend on the same yyyy-MM-dd pattern.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private TimePickerView pvCustomTime;
    /**
     * Birthday picked in this session, in epoch milliseconds; -1 means none, and the toolbar's
     * right icon stores it only when it is positive.
     */
    private long tempBirth = -1;
    File imageFile;
    /**
     * Camera target or picked file. It is kept across recreation through onSaveInstanceState
     * because request code 1 reads it after the camera returns.
     */
    private File tempFile;

    /**
     * Fixed output file for startPhotoZoom; request code 4 reads the cropped image back from it.
     */
    File mCropFile = new File(Environment.getExternalStorageDirectory(), "PHOTO_FILE_NAME.jpg");
    /**
     * Cropped avatar location, set by cropPhoto or by request code 4. showHead reads it, and the
     * toolbar's right icon saves it as the avatar.
     */
    Uri tempUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        // Restores the camera target saved in onSaveInstanceState, so a result for request code 1
        // still finds the photo if the activity was recreated while the camera ran.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        // The left icon leaves without storing tempBirth or tempUri; values already confirmed in
        // the gender, height and weight dialogs stay stored.
        toolbar.setOnLeftIconClickEvent(v -> {
            finish();
        });
        toolbar.setOnRightIconClickEvent(v -> {
                    if (tempBirth > 0) {
                        AppArgs.setBirthDay(tempBirth);
                    }

                    if (tempUri != null) {
                        AppArgs.setUserAvatar( tempUri.toString());
                    }
                    // Age counts only calendar years: the year is cut from the formatted birthday
                    // and subtracted from the current year, so months and days are ignored, and
                    // with no stored birthday the age stays 20. Gender is sent as one of two
                    // strings, chosen by whether the stored gender is 0.
                    if (HardSdk.getInstance().isDevConnected()) {
                        String gender = AppArgs.getGender() == 0 ? "男" : "女";
                        int age = 20;
                        if (AppArgs.getBirthDay() > 0) {
                            Calendar now = Calendar.getInstance();
                            age = now.get(Calendar.YEAR) - Integer.valueOf(format.format(new Date(AppArgs.getBirthDay())).split("-")[0]);

                        }

                        HardSdk.getInstance().setHeightAndWeight(AppArgs.getHeight(), AppArgs.getWeight(), age, gender, null);
                    }
                    finish();

        });
        // Shows the stored avatar URI only when one has been saved; otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(AppArgs.getUserAvatar())) {
            userImg.setImageURI(Uri.parse(AppArgs.getUserAvatar()));
        }

    }

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreate rebuilds the File from it.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up a name changed in the name dialog and any values saved while
        // this screen was hidden.
        updateView();
    }

    public void updateView() {
        tvUserName.setText(AppArgs.getUserName());
        tvSubUserName.setText(AppArgs.getUserName());
        // A positive stored birthday is shown as yyyy-MM-dd; otherwise the older birth-year value
        // is shown as a plain number.
        if (AppArgs.getBirthDay() > 0) {
            tvBirthDay.setText(format.format(new Date(AppArgs.getBirthDay())));

        } else {//兼容以前的
            tvBirthDay.setText(String.valueOf(AppArgs.getBirthYear()));
        }
        String height = "";
        String weight = "";
        // Stored values are in centimetres and kilograms. In imperial mode 170 cm becomes 170 /
        // 2.54 ≈ 66.93, rounded half up to 67 in, and 70 kg becomes 70 × 2.2 = 154 lb.
        if (AppArgs.getUnit().equalsIgnoreCase("Imperial")) {
            BigDecimal heightBig = new BigDecimal(AppArgs.getHeight());
            BigDecimal factorHeight = new BigDecimal(2.54);
            int in = heightBig.divide(factorHeight, 0, BigDecimal.ROUND_HALF_UP).intValue();
            height = String.format(Locale.CHINA, "%d in", in);
            BigDecimal weightBig = new BigDecimal(AppArgs.getWeight());
            BigDecimal factorWeight = new BigDecimal(2.2);
            int lb = weightBig.multiply(factorWeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            weight = String.format(Locale.CHINA, "%d lb", lb);
        } else {
            height = String.format(Locale.CHINA, "%d cm", AppArgs.getHeight());
            weight = String.format(Locale.CHINA, "%d kg", AppArgs.getWeight());
        }
        tvHeight.setText(height);
        tvWeight.setText(weight);
        tvSex.setText(AppArgs.getGender() == 0 ? "Male" : "Female");

    }

    /**
     * Falls back to the current date when the text is empty or does not parse, for example a bare
     * birth year shown by updateView, so the picker then opens on today.
     */
    private Date getDate(String strDate) {
        if (!TextUtils.isEmpty(strDate))
            try {
                return format.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return new Date();
    }


    @OnClick({R.id.ll_user_name, R.id.ll_birthday, R.id.ll_sex,  R.id.ll_height, R.id.ll_weight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_user_name:
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // If a name dialog is already showing, the click is ignored so a second one is not
                // stacked. A leftover fragment whose dialog is gone is removed in the same
                // transaction.
                DialogFragment prev = (DialogFragment) getSupportFragmentManager().findFragmentByTag("userName");
                if (prev != null) {
                    if (prev.getDialog() != null && prev.getDialog().isShowing()) return;
                    ft.remove(prev);
                }



                // With the back stack entry, Back pops the dialog; show(ft, tag) commits the
                // transaction.
                ft.addToBackStack(null);

                // Create and show the dialog.
                NameDialogFragment newFragment = NameDialogFragment.newInstance();
                newFragment.show(ft, "userName");
                break;

            case R.id.ll_birthday:
                // The picker opens on the date in the label, not the stored value, so a birthday
                // already picked in this session is the starting point. The choice goes only to
                // tempBirth and the label.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(getDate(tvBirthDay.getText().toString()));
                pvCustomTime = initCustomTimePiker(calendar, (date, v) -> {
                    tempBirth = date.getTime();
                    tvBirthDay.setText(format.format(date));
                });
                pvCustomTime.show();
                break;
            case R.id.ll_sex:
                showGenderDialog();

                break;
            case R.id.ll_height:
                showHeightDialog();
                break;
            case R.id.ll_weight:
                showWeightDialog();
                break;

        }
    }

    /**
     * 年月日选择器，使用自定义布局，确认/取消按钮作用于 pvCustomTime 字段
     */
    private TimePickerView initCustomTimePiker(Calendar defaultDate, TimePickerView.OnTimeSelectListener sltListener) {

        //时间选择器 ，自定义布局
        Calendar endTDate = Calendar.getInstance();
        // The selectable range runs from startDate to the current moment held by endTDate, and
        // only the year, month and day wheels are shown. The confirm and cancel buttons in the
        // custom layout act through the pvCustomTime field, so the caller must assign the built
        // picker to that field before showing it, as onViewClicked does. Confirm runs returnData
        // before dismiss so the selection reaches sltListener before the picker closes.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1, 0, 0, 0);

        return new TimePickerView.Builder(this, sltListener)
                .setDate(defaultDate)
                .setRangDate(startDate, endTDate)//起始终止年月日设定
                .isCyclic(true)

                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    //自定义布局中的控件初始化及事件处理

                    v.findViewById(R.id.iv_confirm).setOnClickListener(v1 -> {
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    });

                    v.findViewById(R.id.iv_cancel).setOnClickListener(v2 -> {
                        pvCustomTime.dismiss();
                    });

                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有lable。
                .setDividerColor(getResources().getColor(R.color.colorSeparator))
                .build();
    }

    private void showGenderDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.pickerview_gender, null);

        Dialog dialog = new Dialog(this, R.style.custom_dialog2);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomSheetAnim);
        // Pre-checks the radio button that matches the stored gender, where 0 means male and any
        // other value female.
        if (AppArgs.getGender() == 0) {
            ((RadioButton) view.findViewById(R.id.ck_male)).setChecked(true);
            ((RadioButton) view.findViewById(R.id.ck_female)).setChecked(false);
        } else {
            ((RadioButton) view.findViewById(R.id.ck_male)).setChecked(false);
            ((RadioButton) view.findViewById(R.id.ck_female)).setChecked(true);
        }
        view.findViewById(R.id.iv_cancel).setOnClickListener(v -> {

            dialog.dismiss();
        });
        view.findViewById(R.id.iv_confirm).setOnClickListener(v -> {
            // Stores 0 when the male button is checked and 1 otherwise, and updates the label at
            // once without waiting for the toolbar.
            AppArgs.setGender(((RadioButton) view.findViewById(R.id.ck_male)).isChecked() ? 0 : 1);
            tvSex.setText(AppArgs.getGender() == 0 ? "Male" : "Female");
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showHeightDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_height, null);

        Dialog dialog = new Dialog(this, R.style.custom_dialog2);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomSheetAnim);
        WheelPicker pickerHeight = (WheelPicker) view.findViewById(R.id.picker_height);
        // Range bounds are in centimetres. In imperial mode they become 60 / 2.54 ≈ 23.62 → 24 in
        // and 240 / 2.54 ≈ 94.49 → 94 in.
        int minHeight = 60;
        int maxHeight = 240;
        final String enunit;
        TextView tv_unit = (TextView) view.findViewById(R.id.unit);
        ArrayList<Integer> heightData = new ArrayList<>();
        int currentHeight = 0;
        int itemH = 0;
        if (AppArgs.getUnit().equalsIgnoreCase("Imperial")) {
            BigDecimal bigMinheigh = new BigDecimal(60);
            BigDecimal bigMaxheight = new BigDecimal(240);
            BigDecimal factorHeight = new BigDecimal(2.54);

            minHeight = bigMinheigh.divide(factorHeight, 0, BigDecimal.ROUND_HALF_UP).intValue();
            maxHeight = bigMaxheight.divide(factorHeight, 0, BigDecimal.ROUND_HALF_UP).intValue();
            enunit = getString(R.string.in);
            tv_unit.setText(enunit);
            BigDecimal currentBig = new BigDecimal(AppArgs.getHeight());
            currentHeight = currentBig.divide(factorHeight, 0, BigDecimal.ROUND_HALF_UP).intValue();

        } else {
            enunit = getString(R.string.cm);
            tv_unit.setText(enunit);
            currentHeight = AppArgs.getHeight();
        }
        // The upper bound is excluded, so the metric list runs from 60 to 239 cm and the imperial
        // list from 24 to 93 in. The selected index is the current value minus the minimum, so 170
        // cm gives index 110. If the current value is outside the list, index 0 (the minimum) is
        // preselected.
        for (int i = minHeight; i < maxHeight; i++) {
            heightData.add(i);
            if (i == currentHeight) {
                itemH = i - minHeight;
            }
        }

        pickerHeight.setData(heightData);
        pickerHeight.setSelectedItemPosition(itemH);
        view.findViewById(R.id.iv_cancel).setOnClickListener(v -> {

            dialog.dismiss();
        });
        view.findViewById(R.id.iv_confirm).setOnClickListener(v -> {
            // Imperial picks are converted back to whole centimetres for storage, e.g. 67 in ×
            // 2.54 = 170.18 → 170 cm. The label shows the picked number in the dialog's unit.
            if (AppArgs.getUnit().equalsIgnoreCase("Imperial")) {
                //英制单位转公制单位进行存储数据
                BigDecimal bigDecimal = new BigDecimal(heightData.get(pickerHeight.getCurrentItemPosition()));
                BigDecimal factorHeight = new BigDecimal(2.54);
                int metricHeight = bigDecimal.multiply(factorHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

                AppArgs.setHeight(metricHeight);
            } else {
                AppArgs.setHeight(heightData.get(pickerHeight.getCurrentItemPosition()));
            }
            tvHeight.setText(String.format(Locale.CHINA, "%d %s", heightData.get(pickerHeight.getCurrentItemPosition()), enunit));
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showWeightDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_weight, null);

        Dialog dialog = new Dialog(this, R.style.custom_dialog2);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomSheetAnim);
        WheelPicker pickerWeight = (WheelPicker) view.findViewById(R.id.picker_weight);
        // Bounds are in kilograms. In imperial mode they become 30 × 2.2 = 66 lb and 130 × 2.2 =
        // 286 lb, and the loop below excludes the upper bound, giving 66–285 lb or 30–129 kg.
        int minWeight = 30;
        int maxWeight = 130;
        final String enunit;
        TextView tv_unit = (TextView) view.findViewById(R.id.unit);
        ArrayList<Integer> weightData = new ArrayList<>();

        int weightItem = 0;
        int currentWeight = 0;
        if (AppArgs.getUnit().equalsIgnoreCase("Imperial")) {
            BigDecimal bigMinheigh = new BigDecimal(30);
            BigDecimal bigMaxheight = new BigDecimal(130);
            BigDecimal factorHeight = new BigDecimal(2.2);

            minWeight = bigMinheigh.multiply(factorHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            maxWeight = bigMaxheight.multiply(factorHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            enunit = getString(R.string.lb);
            tv_unit.setText(enunit);
            BigDecimal bigCurrentWeight = new BigDecimal(AppArgs.getWeight());
            currentWeight = bigCurrentWeight.multiply(factorHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        } else {
            enunit = getString(R.string.kg);
            tv_unit.setText(R.string.kg);
            currentWeight = AppArgs.getWeight();
        }
        // As with height, the preselected index is the current value minus the minimum, and it
        // stays 0 when the current weight is not in the list.
        for (int i = minWeight; i < maxWeight; i++) {
            weightData.add(i);
            if (i == currentWeight) {
                weightItem = i - minWeight;
            }
        }

        pickerWeight.setData(weightData);
        pickerWeight.setSelectedItemPosition(weightItem);
        view.findViewById(R.id.iv_cancel).setOnClickListener(v -> {

            dialog.dismiss();
        });
        view.findViewById(R.id.iv_confirm).setOnClickListener(v -> {
            // Pounds are divided back to whole kilograms, e.g. 154 / 2.2 = 70 kg; metric picks are
            // stored as shown.
            if (AppArgs.getUnit().equalsIgnoreCase("Imperial")) {
                BigDecimal bigWeight = new BigDecimal(weightData.get(pickerWeight.getCurrentItemPosition()));
                BigDecimal factorHeight = new BigDecimal(2.2);
                int wei = bigWeight.divide(factorHeight, 0, BigDecimal.ROUND_HALF_UP).intValue();
                AppArgs.setWeight(wei);
            } else {
                AppArgs.setWeight(weightData.get(pickerWeight.getCurrentItemPosition()));
            }
            tvWeight.setText(String.format(Locale.CHINA, "%d %s", weightData.get(pickerWeight.getCurrentItemPosition()), enunit));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Names the camera file from the current time to the second, in the form
     * IMG_yyyyMMdd_HHmmss.jpg.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void showPhotoSelection() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pic, null);

        Dialog dialog = new Dialog(this, R.style.custom_dialog2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomSheetAnim);
        // The camera writes into tempFile, which is passed as a FileProvider URI on Android N and
        // later; the result arrives as request code 1.
        view.findViewById(R.id.btn_take_photo).setOnClickListener(v -> {
            /**
             * 拍照获取图片
             */
                    tempFile = new File(Environment.getExternalStorageDirectory(),
                            getPhotoFileName());
                    // 指定调用相机拍照后照片的储存路径
                    Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
                    cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(this, tempFile));
                    startActivityForResult(cameraintent, 1);

                    dialog.dismiss();

        });
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(v -> {
                        // Opens the system document picker filtered to images; the result arrives
                        // as request code 2.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        intent.putExtra("return-data", true);

                        startActivityForResult(intent, 2);

            dialog.dismiss();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @OnClick(R.id.user_img)
    public void onViewClicked() {
        showPhotoSelection();
    }

    /**
     * Asks a crop activity for a 1:1 image scaled to 550 × 550 and written to small.jpg on
     * external storage. tempUri is set before launch so that request code 3 can display that file.
     */
    public void cropPhoto(Uri uri) {
        Logy.i("uri================" + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 550);
        intent.putExtra("outputY", 550);

        tempUri = Uri.parse("file://"
                + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * Crops the given image to a 1:1, 250 × 250 JPEG written to mCropFile; the result arrives as
     * request code 4. The parent directory is created first so the crop activity has somewhere to
     * write.
     */
    private void startPhotoZoom(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (!mCropFile.getParentFile().exists()) {
            mCropFile.getParentFile().mkdirs();
        }
        // From API 24 the source is a content URI, so read and write grants are added for the crop
        // activity. On API 19–23 the URI is turned into a file path with ImageUtil.getPath and
        // passed as a file URI, and older versions pass the URI unchanged. In every branch the
        // output is a file URI to mCropFile.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri outPutUri = Uri.fromFile(mCropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri outPutUri = Uri.fromFile(mCropFile);
            if(Build.VERSION.SDK_INT>=19){//4.4以后版本，要用返回的uri转file路径。
                String url = ImageUtil.getPath(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
            }else{
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        }
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1); // 裁剪框比例
        intent.putExtra("outputX", 250); // 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", false); // 是否返回图片
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", "JPEG");
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes are 1 for the camera, 2 for the document picker, 3 for the crop from
        // cropPhoto and 4 for the crop from startPhotoZoom. Codes 1 and 2 feed startPhotoZoom, and
        // its result (code 4) becomes the new avatar.
        switch (requestCode) {
            case 1: {
                if (resultCode != RESULT_OK) break;
                // tempFile was set before the camera launched, or restored in onCreate after
                // recreation.
                Uri uri = getUriForFile(getApplicationContext(), tempFile);
                startPhotoZoom(uri);
                Log.i("temUri", "tempUri: " + tempFile.toString());

            }
            break;
            case 2: {
                if (resultCode == RESULT_OK) {
                    // A returned URI is resolved to a file path, wrapped again with getUriForFile
                    // and cropped, and the early return skips the fallback. Without a URI, the
                    // extras' "data" entry is passed to showHead, which shows tempUri if one is
                    // set. Exceptions here, such as missing extras, are only printed.
                    Uri uri = data.getData();
                    try {
                        if (uri != null) {
                            String url = ImageUtil.getPath(getApplicationContext(), uri);
                            tempFile = new File(url);
                            uri = getUriForFile(getApplicationContext(), tempFile);
                            startPhotoZoom(uri);

                            return;
                        }
                        Object bitmap = data.getExtras().get("data");
                        showHead(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 3:
                // Show the cropped image.
                if (resultCode == RESULT_OK) {
                    if (tempUri == null) {
                        return;
                    }
                    Log.i("temUri", "tempUri: " + tempUri.toString());
                    userImg.setImageURI(tempUri);
                }
                break;
            case 4:
                if (resultCode != RESULT_OK) break;
                // The cropped file becomes tempUri before it is opened, so it is saved as the
                // avatar when the toolbar's right icon is pressed even if opening fails; such a
                // failure is only printed. The try-with-resources closes the stream after
                // decoding.
                Uri mOuputUri = getUriForFile(getApplicationContext(), mCropFile);
                try {
                    tempUri = mOuputUri;
                    try (InputStream in = getContentResolver().openInputStream(mOuputUri)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        showHead(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Throws NullPointerException when the context or file is null. From Android N it builds a
     * content URI through FileProvider with this app's authority; on earlier versions it returns a
     * plain file URI.
     */
    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.rennotec.zw.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Displays the image at tempUri rather than from its argument, and does nothing when tempUri
     * is null. Clearing the image first makes ImageView reload even when the URI equals the one
     * already set, as happens when a new crop overwrites the same file.
     */
    private void showHead(Object data){
        if (tempUri == null) {
            return;
        }
        userImg.setImageURI(null);
        userImg.setImageURI(tempUri);
    }
}
