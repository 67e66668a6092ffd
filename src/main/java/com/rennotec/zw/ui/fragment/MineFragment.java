/*
 * Shows the user's name and avatar from AppArgs, and routes taps on four rows to the target, user
 * info, settings and Google Fit screens, with a version toast on the version label. Views are
 * bound in onCreateView and unbound in onDestroyView.
 */
package com.rennotec.zw.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.rennotec.hardsdkdemo.utils.AppUtils;
import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.GoogleFitActivity;
import com.rennotec.zw.ui.SettingActivity;
import com.rennotec.zw.ui.TargetSettingActivity;
import com.rennotec.zw.ui.UserInfoActivity;

public class MineFragment extends TitleFragment {

    @BindView(R.id.user_img)
    RoundedImageView userImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.ll_target)
    LinearLayout llTarget;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_google_fit)
    LinearLayout llGoogleFit;
    /**
     * Kept from onCreateView so that onDestroyView can release the bindings.
     */
    Unbinder unbinder;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.activity_mine, container, false);
        unbinder = ButterKnife.bind(this, content);
        userName.setText(AppArgs.getUserName());
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a name changed in another screen shows on return.
        userName.setText(AppArgs.getUserName());
        // An empty avatar leaves the image as it was; otherwise the image is loaded from the
        // stored URI with a border of width 15 in half-transparent white.
        if (!TextUtils.isEmpty(AppArgs.getUserAvatar())) {
            userImg.setBorderWidth(15f);
            userImg.setBorderColor(Color.parseColor("#80FFFFFF"));
            userImg.setImageURI(Uri.parse(AppArgs.getUserAvatar()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_target, R.id.ll_info, R.id.ll_setting, R.id.ll_google_fit})
    public void onViewClicked(View view) {
        // Each id listed in @OnClick opens its own activity; other ids do nothing.
        switch (view.getId()) {
            case R.id.ll_target:
                startActivity(new Intent(getActivity(), TargetSettingActivity.class));
                break;
            case R.id.ll_info:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_google_fit:
                startActivity(new Intent(getActivity(), GoogleFitActivity.class));
                break;
        }
    }

    /**
     * Left empty, so titles set on this fragment are ignored.
     */
    @Override
    public void setTitle(String title) {

    }

    @OnClick(R.id.tv_version)
    public void onViewClicked() {
        // Appends the version name from AppUtils to the softVersion_ string and shows it as a long
        // toast.
        Toast.makeText(getContext(), getString(R.string.softVersion_) + AppUtils.getVersionName(getContext()), Toast.LENGTH_LONG).show();
    }
}
