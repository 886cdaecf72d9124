// Stand-in for QMUI's QMUIDialog: a dialog with title, content (message, menu or edit field) and action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
    }

    /** Shared builder; T is the concrete builder so the setters chain. */
    public static abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder<T>> {
        protected final Context mContext;
        protected final float mDp;
        private String mTitle;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private final List<String> mActionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> mActionListeners = new ArrayList<>();

        public QMUIDialogBuilder(Context context) {
            mContext = context;
            mDp = context.getResources().getDisplayMetrics().density;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setTitle(String title) {
            mTitle = title;
            return self();
        }

        public T setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return self();
        }

        public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return self();
        }

        public T addAction(String text, QMUIDialogAction.ActionListener listener) {
            mActionTexts.add(text);
            mActionListeners.add(listener);
            return self();
        }

        /** Adds the builder's own content between the title and the actions. */
        protected abstract void onCreateContent(QMUIDialog dialog, LinearLayout parent);

        protected TextView newText(String text, float sizeSp) {
            TextView tv = new TextView(mContext);
            tv.setText(text);
            tv.setTextSize(sizeSp);
            tv.setTextColor(0xFF333333);
            tv.setPadding((int) (20 * mDp), (int) (8 * mDp), (int) (20 * mDp), (int) (8 * mDp));
            return tv;
        }

        public QMUIDialog create(int styleRes) {
            final QMUIDialog dialog = new QMUIDialog(mContext, styleRes);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(0, (int) (12 * mDp), 0, (int) (4 * mDp));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * mDp);
            root.setBackground(bg);

            if (mTitle != null && mTitle.length() > 0) {
                TextView title = newText(mTitle, 18);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(Color.BLACK);
                root.addView(title);
            }
            onCreateContent(dialog, root);

            if (!mActionTexts.isEmpty()) {
                LinearLayout actions = new LinearLayout(mContext);
                actions.setOrientation(LinearLayout.HORIZONTAL);
                actions.setGravity(Gravity.END);
                actions.setPadding((int) (8 * mDp), 0, (int) (8 * mDp), 0);
                for (int i = 0; i < mActionTexts.size(); i++) {
                    final int index = i;
                    final QMUIDialogAction.ActionListener listener = mActionListeners.get(i);
                    Button button = new Button(mContext);
                    button.setText(mActionTexts.get(i));
                    button.setAllCaps(false);
                    button.setTextColor(0xFF1E88E5);
                    button.setBackgroundColor(Color.TRANSPARENT);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClick(dialog, index);
                            }
                        }
                    });
                    actions.addView(button);
                }
                root.addView(actions);
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private String mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            if (mMessage != null && mMessage.length() > 0) {
                parent.addView(newText(mMessage, 15));
            }
        }
    }

    public static class MenuDialogBuilder extends QMUIDialogBuilder<MenuDialogBuilder> {
        private String[] mItems = new String[0];
        private DialogInterface.OnClickListener mListener;

        public MenuDialogBuilder(Context context) {
            super(context);
        }

        /**
         * Each call replaces the items and listener set before, whereas QMUI's MenuDialogBuilder
         * adds the new items after any already added.
         */
        public MenuDialogBuilder addItems(String[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mListener = listener;
            return this;
        }

        @Override
        protected void onCreateContent(final QMUIDialog dialog, LinearLayout parent) {
            for (int i = 0; i < mItems.length; i++) {
                final int which = i;
                TextView item = newText(mItems[i], 16);
                item.setMinHeight((int) (48 * mDp));
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(dialog, which);
                        }
                    }
                });
                parent.addView(item);
            }
        }
    }

    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private final EditText mEditText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            mEditText = new EditText(context);
            mEditText.setTextColor(0xFF333333);
            mEditText.setHintTextColor(0xFF999999);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            mEditText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mEditText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = (int) (20 * mDp);
            parent.addView(mEditText, lp);
        }
    }
}
