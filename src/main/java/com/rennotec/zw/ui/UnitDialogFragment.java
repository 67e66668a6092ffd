/*
 * Dialog that lets the user pick metric or imperial units with two radio buttons and a confirm
 * button. Views are bound in onCreateView and released in onDestroyView. On confirm inside
 * GuideActivity, nothing is stored here and the guide's next step runs instead. Anywhere else, the
 * unit name and an inch flag go to AppArgs, a local broadcast announces the change, and the dialog
 * closes.
 */
package com.rennotec.zw.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;

public class UnitDialogFragment extends DialogFragment {


    @BindView(R.id.rb_metric)
    RadioButton rbMetric;
    @BindView(R.id.rb_imperial)
    RadioButton rbImperial;
    @BindView(R.id.bt_confirm)
    TextView btConfirm;
    Unbinder unbinder;

    public UnitDialogFragment() {
    }

    public static UnitDialogFragment newInstance() {

        return new UnitDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the default dialog; its content comes from onCreateView.
        return super.onCreateDialog(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unit, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references when the view is torn down, even though the fragment
        // itself may live on.
        unbinder.unbind();
    }

    @OnClick(R.id.bt_confirm)
    public void onViewClicked() {
        if (getActivity() instanceof GuideActivity) {
            ((GuideActivity) getActivity()).next();
        } else {
            AppArgs.setUnit(getUnit());
            AppArgs.setIsInch(rbImperial.isChecked());

            // Only receivers registered with LocalBroadcastManager for this action string in this
            // process are notified.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.rennotec.goldeneast.UNIT_CHANGE"));
            dismiss();
        }
    }

    public String getUnit() {
        // Returns "Imperial" only when that button is checked; any other state, including neither
        // button checked, gives "Metric".
        return rbImperial.isChecked() ? "Imperial" : "Metric";
    }
}
