/*
 * Shows a driver's profile card. Each constructor inflates the layout into this RelativeLayout,
 * pads it by 16dp on every side and binds the annotated views. setDriver and setDriverWithAppraise
 * fill the name, car, order count, score, avatar and rating from a Driver and remember it. A tap
 * on the call-phone view then passes that driver's phone number to LogUtils.callPhone. Before any
 * driver is set, the tap is ignored.
 */
package com.talmera.driver.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talmera.driver.R;
import com.talmera.driver.model.Driver;
import com.dralalia.xldutils.utils.DensityUtils;
import com.dralalia.xldutils.utils.LogUtils;

import java.util.Locale;

public class DriverInfoView extends RelativeLayout {
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.rb_score)
    RatingBar rb_score;
    @BindView(R.id.ll_appraise)
    LinearLayout ll_appraise;

    /**
     * Null until setDriverWithAppraise runs; onClick checks it before reading the phone number.
     */
    private Driver driver;


    public DriverInfoView(Context context) {
        super(context);
        initView();
    }

    public DriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DriverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * This constructor passes defStyleRes to the four-argument View constructor, which exists only
     * from API 21; the annotation marks that requirement.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DriverInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_driver_info_layout,this,true);
        // Converts 16dp to pixels for the current screen density, so the padding keeps the same
        // physical size on every device.
        int padding = DensityUtils.dp2px(getContext(),16);
        setPadding(padding,padding,padding,padding);
        ButterKnife.bind(this);
    }

    public void setDriver(Driver mDriver) {
        // Shorthand that always shows the appraisal row.
        setDriverWithAppraise(mDriver,true);
    }

    /**
     * showAppraise false hides the appraisal row and makes the title and content rows 30dp tall.
     * Once set, that height stays even if the view is later bound with true.
     */
    public void setDriverWithAppraise(Driver mDriver, boolean showAppraise) {
        this.driver = mDriver;
        ll_appraise.setVisibility(showAppraise?View.VISIBLE:View.GONE);
        if (!showAppraise){
            // Both rows get the same height, 30dp converted to pixels for this screen.
            tv_title.getLayoutParams().height = DensityUtils.dp2px(getContext(),30);
            tv_content.getLayoutParams().height = DensityUtils.dp2px(getContext(),30);
        }
        // The name and car number are joined by an ideographic space (U+3000), so a name A and
        // number B become the single line A, full-width space, B.
        String titleStr = String.format("%s\u3000%s", mDriver.getName(), mDriver.getCarNumber());
        tv_title.setText(titleStr);
        tv_content.setText(mDriver.getCarName());
        // %s accepts any type, so the count is printed in its string form followed by the suffix
        // character.
        tv_count.setText(String.format("%s单", mDriver.getCount()));
        // One decimal place with a dot separator: a score of 4.75 shows as 4.8 in the text, while
        // the rating bar below gets the unrounded value.
        tv_score.setText(String.format(Locale.CHINA, "%.1f", mDriver.getScore()));
        headImage.setImageURI(Uri.parse(mDriver.getUrl()));
        rb_score.setRating(mDriver.getScore());
    }

    @OnClick(R.id.tv_call_phone)
    void onClick(View view){
        if (driver!=null){
            switch (view.getId()){
                case R.id.tv_call_phone:
                    LogUtils.callPhone(getContext(),driver.getPhone());
                    break;
            }
        }
    }
}
