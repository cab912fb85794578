/*
 * Extends the parent binding: super binds the parent's views first, then the camera, input and
 * history buttons get debounced click listeners that call the matching fragment methods. Only
 * verify_use_camera is also stored in a fragment field; the other two views are kept only so
 * unbind can detach them. unbind runs the parent's unbind, then clears this class's field and
 * listeners.
 */
package com.youzan.retail.verify.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.verify.R;

public class VerifyEntryFragment_ViewBinding<T extends VerifyEntryFragment> extends AbsVerifyFragment_ViewBinding<T> {
    private View verifyUseCameraView;

    private View verifyUseInputView;

    private View verifySeeRecordView;

    @UiThread
    public VerifyEntryFragment_ViewBinding(final T target, View source) {
        // The parent binding runs first, so its fields are set before these listeners are
        // attached.
        super(target, source);

        View view;
        // findRequiredView throws if the id is missing, and the description names both the field
        // and the method bound to it.
        view = Utils.findRequiredView(source, R.id.verify_use_camera, "field 'verifyUseCamera' and method 'cameraClicked'");
        target.verifyUseCamera = view;
        verifyUseCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cameraClicked();
            }
        });
        // Input and history have click handlers but no fields, so their views are stored here only
        // for unbind.
        view = Utils.findRequiredView(source, R.id.verify_use_input, "method 'inputClicked'");
        verifyUseInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.verify_see_record, "method 'historyClicked'");
        verifySeeRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.historyClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied into a local before super.unbind runs, and that local is what the
        // field reset below uses.
        T target = this.target;

        super.unbind();

        target.verifyUseCamera = null;

        // Each listener is cleared and its view reference dropped, so the views no longer point
        // back to the fragment.
        verifyUseCameraView.setOnClickListener(null);
        verifyUseCameraView = null;
        verifyUseInputView.setOnClickListener(null);
        verifyUseInputView = null;
        verifySeeRecordView.setOnClickListener(null);
        verifySeeRecordView = null;
    }
}
