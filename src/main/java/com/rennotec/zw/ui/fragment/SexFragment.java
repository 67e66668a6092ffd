/*
 * Lets the user pick male or female with two radio buttons and reports the choice as a number.
 * onCreateView inflates the layout, binds both buttons with ButterKnife and makes the fragment
 * their check listener. onCheckedChanged keeps at most one button checked, and getGender reads the
 * result. The bindings are released in onDestroyView.
 */
package com.rennotec.zw.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rennotec.zw.R;

public class SexFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{
    public static SexFragment getInstance() {
        return new SexFragment();
    }

    @BindView(R.id.ck_male)
    RadioButton ckMale;
    @BindView(R.id.ck_female)
    RadioButton ckFemale;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sex,container,false);
        // The Unbinder is kept so onDestroyView can null the button fields, so getGender must only
        // be called while the view exists.
        unbinder = ButterKnife.bind(this,contentView);
        ckFemale.setOnCheckedChangeListener(this);
        ckMale.setOnCheckedChangeListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    public int getGender(){
        // Returns 0 when male is checked and 1 otherwise, so an empty selection also reads as 1.
        return ckMale.isChecked()?0:1;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep unbind from running twice, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.ck_male:
                // Unchecking the other button calls this listener again with isChecked false,
                // which does nothing, so the two calls do not loop.
                if(isChecked){
                    ckFemale.setChecked(false);
                }
                break;
            case  R.id.ck_female:
                if(isChecked){
                    ckMale.setChecked(false);
                }
                break;
        }
    }
}
