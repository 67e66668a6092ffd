/*
 * Runs the first-use setup wizard: gender, birth year, unit, height, weight, and then the step and
 * sleep targets, each shown in the content frame. The sex fragment is added without a back stack
 * entry. Each later step is added on top with a back stack entry named after its tag, so the name
 * of the top entry tells which step is on screen. The next arrow saves the current step's value
 * into AppArgs and opens the following step, and the back arrow pops one step. After the target
 * step the user state is marked as set, and MainActivity replaces this screen.
 */
package com.rennotec.zw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;
import com.rennotec.zw.presenter.BasePresenter;
import com.rennotec.zw.ui.fragment.BirthFragment;
import com.rennotec.zw.ui.fragment.HeightFragment;
import com.rennotec.zw.ui.fragment.SexFragment;
import com.rennotec.zw.ui.fragment.TargetFragment;
import com.rennotec.zw.ui.fragment.WeightFragment;
import com.rennotec.zw.ui.widget.AppToolBar;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    public BasePresenter injectPresenter() {
        return null;
    }
    @BindView(R.id.content)
    FrameLayout content;

    @BindView(R.id.nav_back)
    ImageView navBack;
    @BindView(R.id.nav_next)
    ImageView navNext;
    @BindView(R.id.navigation)
    RelativeLayout navigation;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // Runs only on first creation; after a recreation the fragment manager restores the
        // fragments, and adding again would stack a second sex fragment.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            SexFragment sexFragment;
            sexFragment = SexFragment.getInstance();
            fragmentTransaction.add(R.id.content,sexFragment,"Sex");
            fragmentTransaction.commit();
        }

        }
        /**
         * Adds the birth step over the current one under the back stack name "Birth", which the
         * next-arrow handler switches on.
         */
        public void jumpToBirth(){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            BirthFragment birthFragment;
            birthFragment = BirthFragment.getInstance();
            fragmentTransaction.add(R.id.content,birthFragment,"Birth");
            fragmentTransaction.addToBackStack("Birth");
            fragmentTransaction.commit();
        }
        /**
         * The unit step is a dialog. show commits this transaction, so the "Unit" back stack entry
         * is added together with the dialog, and the same tag finds it later.
         */
        public void jumpToUnit(){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack("Unit");
            UnitDialogFragment unitDialogFragment =UnitDialogFragment.newInstance();
            unitDialogFragment.show(fragmentTransaction,"Unit");
        }
        public void jumpToHeight(){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            HeightFragment heightFragment;
            heightFragment = HeightFragment.getInstance();
            fragmentTransaction.add(R.id.content,heightFragment,"Height");
            fragmentTransaction.addToBackStack("Height");
            fragmentTransaction.commit();
    }
    public void jumpToWeight(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        WeightFragment weightFragment;
        weightFragment = WeightFragment.getInstance();
        fragmentTransaction.add(R.id.content,weightFragment,"Weight");
        fragmentTransaction.addToBackStack("Weight");
        fragmentTransaction.commit();
    }
    public void jumpToTarget(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        TargetFragment targetFragment;
        targetFragment = TargetFragment.getInstance();
        fragmentTransaction.add(R.id.content,targetFragment,"Target");
        fragmentTransaction.addToBackStack("Target");
        fragmentTransaction.commit();
    }

    @OnClick({R.id.nav_back, R.id.nav_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                getSupportFragmentManager().popBackStack();

                break;
            case R.id.nav_next:
                // An empty back stack means only the sex fragment from onCreate is showing.
                if (getSupportFragmentManager().getBackStackEntryCount()==0){
                    SexFragment sexFragment = (SexFragment)getSupportFragmentManager().findFragmentByTag("Sex");
                    AppArgs.setGender(sexFragment.getGender());
                    jumpToBirth();
                }else {
                    // The newest entry's name identifies the step now on screen; for example,
                    // after sex and birth the count is 1 and entry 0 is "Birth".
                    int  index =  getSupportFragmentManager().getBackStackEntryCount()-1;
                    switch (getSupportFragmentManager().getBackStackEntryAt(index).getName()){
                        case "Sex":
                            SexFragment sexFragment = (SexFragment)getSupportFragmentManager().findFragmentByTag("Sex");
                            AppArgs.setGender(sexFragment.getGender());
                            jumpToBirth();
                        break;
                        case "Birth":
                            BirthFragment birthFragment = (BirthFragment)getSupportFragmentManager().findFragmentByTag("Birth");
                            AppArgs.setBirthYear(birthFragment.getBirthYear());
                            jumpToUnit();
                            break;
                        case "Unit":
                            // The dialog is closed, then its unit is stored and the height step is
                            // shown.
                            UnitDialogFragment dialogFragment =  (UnitDialogFragment)getSupportFragmentManager().findFragmentByTag("Unit");
                            dialogFragment.dismiss();
                            AppArgs.setUnit(dialogFragment.getUnit());
                            jumpToHeight();
                            break;
                        case "Height":
                            HeightFragment heightFragment =  (HeightFragment)getSupportFragmentManager().findFragmentByTag("Height");
                            AppArgs.setHeight(heightFragment.getHeight());
                            jumpToWeight();
                            break;
                        case "Weight":
                            WeightFragment weightFragment =  (WeightFragment)getSupportFragmentManager().findFragmentByTag("Weight");
                            AppArgs.setWeight(weightFragment.getWeight());
                            jumpToTarget();
                            break;
                        case "Target":
                        TargetFragment  targetFragment =  (TargetFragment)getSupportFragmentManager().findFragmentByTag("Target");
                            // Both targets are saved at the last step, and the user state is
                            // marked as set before MainActivity starts and this activity finishes.
                            AppArgs.saveSportTarget(targetFragment.getStepTarget());
                            AppArgs.saveSleepTarget(targetFragment.getSleepTarget());
                            AppArgs.setUserState(true);
                            Intent mainIntent = new Intent(this, MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                            break;
                    }
                }

        }
    }
    /**
     * Runs the same step as tapping the next arrow, for callers that have no view click.
     */
    public void next(){
        onViewClicked(navNext);
    }


}
