/*
 * Asks the user to pick a sex in an alert dialog. The constructors inflate the dialog layout, keep
 * references to its title, action, cancel and two radio views, and install it with setView.
 * Checking a radio stores the number from its tag in selectedSex, which getSelectedSex returns.
 * setSelectedSex works the other way and checks the matching radio. The action and cancel views
 * both dismiss the dialog first and then call their optional listener, so the confirm listener can
 * read getSelectedSex after the dialog has closed.
 */
package com.talmera.driver.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talmera.driver.R;

public class SelectSexDialog extends AlertDialog {

    TextView titleView;
    TextView actionView;
    TextView cancelView;

    /**
     * Both are optional; each is called with the tapped view after the dialog has been dismissed.
     */
    private View.OnClickListener confirmClickListener,cancelClickListener;

    AppCompatRadioButton manRadio;
    AppCompatRadioButton womanRadio;
    /** 所选的性别 */
    private int selectedSex = -1;


    public SelectSexDialog(Context context) {
        super(context);
        // initViews runs after the field initializers, so checkedChangeListener already exists
        // when it is attached to the radios, and selectedSex is still -1 at this point.
        initViews();
    }

    protected SelectSexDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    protected SelectSexDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    void initViews() {
        View view = View.inflate(getContext(), R.layout.dialog_select_sex_view, null);
        manRadio = (AppCompatRadioButton) view.findViewById(R.id.sex_man);
        womanRadio = (AppCompatRadioButton) view.findViewById(R.id.sex_woman);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        actionView = (TextView) view.findViewById(R.id.tv_action);
        // setView(view) is given the inflated layout; everything below sets up views from that layout.
        setView(view);

        if (selectedSex == 0){
            womanRadio.setChecked(true);
        }else if (selectedSex == 1){
            manRadio.setChecked(true);
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes whether or not a confirm listener was set.
                dismiss();
                if (confirmClickListener!=null){
                    confirmClickListener.onClick(view);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (cancelClickListener!=null){
                    cancelClickListener.onClick(view);
                }
            }
        });
        manRadio.setOnCheckedChangeListener(checkedChangeListener);
        womanRadio.setOnCheckedChangeListener(checkedChangeListener);
    }


    /**
     * The text setters depend on initViews having run in the constructor, so they work before
     * show().
     */
    public void setTitleText(String content) {
        titleView.setText(content);
    }

    public void setActionText(String content){
        actionView.setText(content);
    }

    public void setCancelText(String content){
        cancelView.setText(content);
    }

    public void setConfirmClickListener(View.OnClickListener actionListener){
        this.confirmClickListener = actionListener;
    }

    public void setCancelClickListener(View.OnClickListener actionListener){
        this.cancelClickListener = actionListener;
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only a newly checked button updates the value; unchecking a button never changes
            // selectedSex.
            if (isChecked){
                // The radio's tag must be a numeric String, or the cast or parseInt throws. For
                // example, a tag of "1" stores 1, the value that setSelectedSex maps to the man
                // radio.
                selectedSex = Integer.parseInt((String)compoundButton.getTag());
            }
        }
    };

    public void setSelectedSex(int selectedSex){
        this.selectedSex = selectedSex;
        // Checking a radio fires checkedChangeListener, which stores that radio's tag value over
        // the field just set. 0 checks the woman radio and 1 checks the man radio. Any other
        // value, such as -1, unchecks both and leaves that value in selectedSex.
        if (selectedSex == 0){
            womanRadio.setChecked(true);
        }else if (selectedSex == 1){
            manRadio.setChecked(true);
        }else {
            womanRadio.setChecked(false);
            manRadio.setChecked(false);
        }

    }

    /**
     * Returns -1 until a radio is checked or setSelectedSex is called.
     */
    public int getSelectedSex() {
        return selectedSex;
    }
}
