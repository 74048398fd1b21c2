/*
 * Home screen fragment whose five check boxes act as buttons. onCreateView inflates the layout,
 * looks up the boxes and sends their clicks to onClick, which picks an action by view id. Most
 * entries open an activity. The meal-marking entry first checks a timestamp read from shared
 * preferences, and the blood pressure entry only shows a toast.
 */
package com.tellevel.tellevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.AppendSugerActivity;
import com.tellevel.tellevel.activity.ConsultActivity;
import com.tellevel.tellevel.activity.EducationActivity;
import com.tellevel.tellevel.activity.MarkEatActivity;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;
import com.tellevel.tellevel.utils.ToastShow;

public class HomePageFragment extends Fragment implements View.OnClickListener{

    private CheckBox bloodImageCheck;
    private CheckBox markEatImageCheck;
    private CheckBox doctorImage;
    private CheckBox bloodPressureImage;
    private CheckBox educationImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        bloodImageCheck= (CheckBox) view.findViewById(R.id.bloodSugar_image);
        markEatImageCheck = (CheckBox) view.findViewById(R.id.mark_eat_image);
        doctorImage = (CheckBox) view.findViewById(R.id.doctor_image);
        bloodPressureImage = (CheckBox) view.findViewById(R.id.bloodPressure_image);
        educationImage = (CheckBox) view.findViewById(R.id.education_image);

        bloodImageCheck.setOnClickListener(this);
        markEatImageCheck.setOnClickListener(this);
        doctorImage.setOnClickListener(this);
        bloodPressureImage.setOnClickListener(this);
        educationImage.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bloodSugar_image://血糖
                switchActivity(AppendSugerActivity.class);
                break;
            case R.id.mark_eat_image://标记饮食
                // The stored mark time is read under a key suffixed with BaseApplication.name.
                // When nothing is stored, the default -1 makes the difference below huge, so the
                // first mark is always allowed.
                long markTime =  SharedPreferencesUtils.getLong(getActivity(),"marktime"+ BaseApplication.name, -1);
                Log.i("test",""+markTime);
                Log.i("test",""+System.currentTimeMillis());
                // 7200000 ms is two hours. A mark at t followed by a click at t + 3600000 gives a
                // difference of 3600000, which is below the limit, so the toast shows instead of
                // MarkEatActivity.
                if((System.currentTimeMillis() - markTime)>=7200000){
                    switchActivity(MarkEatActivity.class);
                }else {
                    ToastShow.toastShow(getActivity(),"两个小时内，您不能多次标记吃饭");
                }
                break;
            case R.id.doctor_image://专家会诊
                switchActivity(ConsultActivity.class);
                break;
            case R.id.bloodPressure_image://血压
                ToastShow.toastShow(getActivity(),"此功能正在开发中，敬请期待……");
                break;
            case R.id.education_image://百科
                switchActivity(EducationActivity.class);
                break;
        }
    }
    /**
     * Starts the given activity class with an explicit intent from the host activity; every entry
     * that opens a screen goes through it.
     */
    private void switchActivity(Class c){
        Intent intent = new Intent();
        intent.setClass(getActivity(),c);
        startActivity(intent);
    }
}
