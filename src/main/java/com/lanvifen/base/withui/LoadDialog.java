package com.lanvifen.base.withui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.ixveria.xinhuiyoux.R;

/**
 * Loading dialog that the back key cannot dismiss. It closes itself 20 seconds after each show,
 * unless it is dismissed before.
 */
public class LoadDialog extends Dialog {
    ImageView ivImageView;

    public LoadDialog(Context context) {
        //指定样式
        super(context, R.style.cz_loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定布局
        setContentView(R.layout.cz_dialog_loading);
        //不能返回
        setCancelable(false);
        ivImageView = findViewById(R.id.CustomprogressBar);
        // The CustomprogressBar image in the layout must be an AnimationDrawable, otherwise this
        // cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivImageView.getDrawable();
        animationDrawable.start();
    }
    Handler handler = new Handler();

    @Override
    public void show() {
        super.show();
        if (handler != null) {
            // Every show posts a new 20000 ms timeout; dismiss removes it.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    dismiss();
                }

            }, 20000);
        }

    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
