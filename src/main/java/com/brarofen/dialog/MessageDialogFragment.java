/*
 * Builds an AlertDialog from values stored by the setters, which must run before the fragment
 * creates its dialog, because onCreateDialog reads the fields only then. Each optional part is
 * added only when its value was set, so buttons, title and message appear just as configured. The
 * title starts as the app name and later calls override it, and when both forms of a text are set
 * the one applied last wins.
 */
package com.brarofen.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.brarofen.android.R;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Resource ids default to -1 and the checks below test > 0, so an id of 0 or less leaves that
     * part out.
     */
    private int mConfirmBtnTxtId = -1;
    private int mCancelBtnTxtId = -1;
    private int mBigBtnTxtId = -1;
    private int mTitleTxtId = -1;
    private String mTitle = null;
    private int mMessageTxtId = -1;
    private String mMessageTxt;

    private DialogInterface.OnClickListener mPositiveBtnOnClickListener;
    private DialogInterface.OnClickListener mNegativeBtnOnClickListener;
    private DialogInterface.OnClickListener mBigBtnOnClickListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        if(mConfirmBtnTxtId>0){
            builder.setPositiveButton(mConfirmBtnTxtId, mPositiveBtnOnClickListener);
        }
        if(mCancelBtnTxtId>0){
            builder.setNegativeButton(mCancelBtnTxtId, mNegativeBtnOnClickListener);
        }
        // Order matters: a string title from setTitle(String) is applied after the resource title,
        // so it wins when both are set.
        if(mTitleTxtId>0){
            builder.setTitle(mTitleTxtId);
        }
        if(!TextUtils.isEmpty(mTitle)){
            builder.setTitle(mTitle);
        }
        // Here the order is reversed: the resource message is applied last, so setMessage(int)
        // beats setMessage(String) when both are set.
        if(!TextUtils.isEmpty(mMessageTxt)){
            builder.setMessage(mMessageTxt);
        }
        if(mMessageTxtId>0){
            builder.setMessage(mMessageTxtId);
        }
        // The third button uses the neutral slot; with a null listener pressing it just closes the
        // dialog.
        if(mBigBtnTxtId>0){
            builder.setNeutralButton(mBigBtnTxtId, mBigBtnOnClickListener);
        }
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Stores the positive button text and its listener together; both are read only when the
     * dialog is built.
     */
    public void setConfirmBtnTxt(int rid, DialogInterface.OnClickListener listener) {
        mConfirmBtnTxtId = rid;
        mPositiveBtnOnClickListener = listener;
    }

    public void setCancelBtnTxt(int rid, DialogInterface.OnClickListener listener) {
        mCancelBtnTxtId = rid;
        mNegativeBtnOnClickListener = listener;
    }

    public void setMessage(int rid) {
        mMessageTxtId = rid;
    }

    public void setTitle(int rid) {
        mTitleTxtId = rid;
    }
    
    public void setTitle(String title) {
        mTitle = title;
    }
    
    public void setMessage(String txt) {
        mMessageTxt=txt;
    }

    public void setBigBtn(int rid, DialogInterface.OnClickListener listener) {
        mBigBtnTxtId = rid;
        mBigBtnOnClickListener = listener;
    }

}
