/*
 * Builder collects text, listeners and flags, and create lays them out top to bottom: title,
 * description, the optional check box, then a row of buttons. In that row the negative button
 * comes before the positive one.
 */
package com.uc108.mobile.basecontent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's alert dialog: a title, a description, an optional "不再提示" check
 * box (checked at first) and a negative and a positive button.
 */
public class HallAlertDialog extends Dialog {

    public HallAlertDialog(Context context) {
        super(context);
    }

    public HallAlertDialog setOnBackPressed(DialogInterface.OnKeyListener listener) {
        setOnKeyListener(listener);
        return this;
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String description;
        private int descriptionGravity;
        private boolean cancelable = true;
        private boolean autoDismiss = true;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean showNoTs;
        private DialogInterface.OnClickListener noTsListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setDescriptionGravity(int gravity) {
            this.descriptionGravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder isShowNoTs(boolean showNoTs) {
            this.showNoTs = showNoTs;
            return this;
        }

        public Builder setNoTsListener(DialogInterface.OnClickListener listener) {
            noTsListener = listener;
            return this;
        }

        public HallAlertDialog create() {
            final HallAlertDialog dialog = new HallAlertDialog(context);
            dialog.setCancelable(cancelable);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            layout.addView(titleView);
            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            descriptionView.setGravity(descriptionGravity);
            layout.addView(descriptionView);
            if (showNoTs) {
                CheckBox noTs = new CheckBox(context);
                noTs.setText("不再提示");
                noTs.setChecked(true);
                noTs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        if (noTsListener != null) {
                            // The check box's listener receives 1 as which when checked and 0 when
                            // unchecked. Since the box starts checked, it is only called once the
                            // user toggles it.
                            noTsListener.onClick(dialog, checked ? 1 : 0);
                        }
                    }
                });
                layout.addView(noTs);
            }
            LinearLayout buttons = new LinearLayout(context);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private void addButton(final HallAlertDialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A button whose text was never set is left out. A dialog built with no button texts
            // therefore has an empty button row.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    if (autoDismiss) {
                        dialog.dismiss();
                    }
                }
            });
            buttons.addView(button);
        }
    }
}
