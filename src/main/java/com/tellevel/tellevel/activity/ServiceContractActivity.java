/*
 * Shows the service agreement page. The header is titled 服务协议 with its right button hidden, above
 * a scroll view whose scrollbar appears only after the first scroll. initView sets the layout,
 * binds views through the generated injector, then wires listeners. Both the header's back area
 * and the hardware back key close the activity.
 */
package com.tellevel.tellevel.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.ObservableScrollView;
import com.tellevel.tellevel.utils.ScrollViewListener;

public class ServiceContractActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_top_title)
    TextView tvTopTitle;
    @InjectView(R.id.btn_right)
    Button btnRight;
    @InjectView(R.id.scrollView)
    ObservableScrollView scrollView;
	
	

	@Override
	protected void initView() {
		setContentView(R.layout.activity_service_contract);
		// Must come after setContentView, because the injector finds the views in the layout just
		// set. The lines below rely on the bound fields.
		ButterKnife.inject(this);
		btnRight.setVisibility(View.GONE);
		tvTopTitle.setText("服务协议");
		llBack.setOnClickListener(this);
		// The scrollbar starts hidden; the listener below turns it on at the first scroll change
		// and never hides it again.
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setScrollViewListener(new ScrollViewListener(){
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x,int y, int oldx, int oldy) {
				scrollView.setVerticalScrollBarEnabled(true);
			}
		});
	}

	@Override
	protected void initData() {
	
		
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page and consumes the event. Every other key returns false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
	@Override
	public void onClick(View v) {
	switch(v.getId()){
	case R.id.ll_back:
		finish();
		break;
	}
		
	}

}
