/*
 * A plain dialog with a static helper that shows a spinner under a title in one call.
 */
package com.symeren.traveltodo.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class MyProgressDialog extends Dialog
{
    public MyProgressDialog(Context context)
    {
        super(context);
    }

    /**
     * setCancelable(false) blocks back-press dismissal, so the caller must keep the returned
     * dialog and dismiss it.
     */
    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message)
    {
        MyProgressDialog dialog = new MyProgressDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }
}
