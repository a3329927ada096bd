/*
 * Shows one designated driver as a row. Each constructor inflates the layout into this
 * RelativeLayout and binds the annotated views. bindData fills them from a DesignatedDriver and
 * remembers it. A tap on the action view then reports the avatar's drawable and its window
 * position to a registered listener. The tap does nothing until bindData has run, and nothing is
 * reported when no listener is set.
 */
package com.talmera.driver.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.model.DesignatedDriver;

import java.util.Locale;

public class DesignatedDriverView extends RelativeLayout {
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_action)
    TextView tv_action;


    private DesignatedDriver driver;

    /**
     * Optional; it may be set before or after bindData and is read only when the action view is
     * tapped.
     */
    private OnAnimButtonClickListener animClickListener;

    public void setOnAnimButtonClick(final OnAnimButtonClickListener animClickListener) {
        this.animClickListener = animClickListener;
    }

    public DesignatedDriverView(Context context) {
        super(context);
        initView();
    }

    public DesignatedDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DesignatedDriverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView() {
        // Inflating with attachToRoot true puts the layout's children directly under this view,
        // and this must happen before ButterKnife.bind so the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.view_designated_driver_layout, this, true);
        ButterKnife.bind(this);
    }

    public void bindData(DesignatedDriver mDriver){
        this.driver = mDriver;
        // Sex 1 sets the name view's selected state and any other value clears it, so a reused
        // view never keeps the previous driver's state.
        if (mDriver.getSex()==1){
            tv_name.setSelected(true);
        }else {
            tv_name.setSelected(false);
        }
        headImage.setImageURI(Uri.parse(mDriver.getUrl()));
        // Locale.CHINA fixes the decimal separator as a dot, and %.2f rounds to two decimals: a
        // distance of 3.456 appears as 3.46 inside the surrounding text.
        tv_distance.setText(String.format(Locale.CHINA,"距我约%.2f公里",mDriver.getDistance()));
        tv_start_address.setText(mDriver.getStartAddress());
        tv_end_address.setText(mDriver.getEndAddress());
        tv_name.setText(mDriver.getName());
    }

    @OnClick(R.id.tv_action)
    void onClick(View view) {
        if (driver!=null){
            switch (view.getId()){
                case R.id.tv_action:
                    if (animClickListener != null) {
                        // getLocationInWindow fills index 0 with x and index 1 with y of the
                        // avatar's top-left corner, in window pixels, for the listener to start
                        // from.
                        int[] startingLocation = new int[2];
                        findViewById(R.id.headImage).getLocationInWindow(startingLocation);
                        animClickListener.onAnimButtonClick(headImage.getDrawable(), startingLocation);
                    }
                    break;
            }
        }

    }


    /**
     * Callback for the action tap; it receives the avatar's current drawable and its window
     * position as a two-element x, y array.
     */
    public interface OnAnimButtonClickListener {
        void onAnimButtonClick(Drawable drawable, int[] startingLocation);
    }


}
