/*
 * Shows a full-screen dialog with three tappable text buttons and forwards each tap to a
 * caller-supplied Three callback before closing. Optional strings given through setText decide the
 * button labels. A non-blank first or second string swaps in a fixed label and the app color for
 * that button, while a non-blank third string becomes the cancel button's label.
 */
package com.lanvifen.base.withui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvifen.appui.BaseDialog;
import com.lanvifen.apputility.ZStringUtil;
import com.ixveria.xinhuiyoux.R;

public class TakePhotoDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Receives the taps; it must be non-null, since onClick calls it without a check.
     */
    private Three three;

    public interface Three {
        void one();

        void two();

        void three();
    }


    @Override
    protected int getLayout() {
        return R.layout.cz_pic_dialog_take_photo;
    }


    private TextView btn_take_photo, btn_pick_photo, btn_cancel;

    @Override
    protected void startInit() {
        // The dialog window is stretched to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        btn_take_photo = findViewById(R.id.btn_take_photo);
        btn_pick_photo = findViewById(R.id.btn_pick_photo);
        btn_cancel = findViewById(R.id.btn_cancel);
        // For the first two texts only whether each is blank matters; the third is shown as given.
        // Texts passed to setText take effect only if set before startInit runs.
        if (!ZStringUtil.isBlank(one)) {
            btn_take_photo.setText("通过");
            btn_take_photo.setTextColor(getContext().getResources().getColor(R.color.cz_app_color));
        }
        if (!ZStringUtil.isBlank(two)) {
            btn_pick_photo.setText("不通过");
            btn_pick_photo.setTextColor(getContext().getResources().getColor(R.color.cz_app_color));
        }
        if (!ZStringUtil.isBlank(threes)) {
            btn_cancel.setText(threes);
        }
        btn_take_photo.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    public TakePhotoDialog(Activity context, Three three) {
        super(context);
        this.three = three;
    }


    /**
     * Blank or null values leave the layout's own labels in place.
     */
    String one, two, threes;

    public void setText(String one, String two, String three) {
        this.one = one;
        this.two = two;
        this.threes = three;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
            three.one();
                break;
            case R.id.btn_pick_photo:
            three.two();
                break;
            case R.id.btn_cancel:
            three.three();
                break;
        }
        // Dismissal follows the callback, so each of the three buttons closes the dialog after its
        // callback returns.
        dismiss();
    }
}
