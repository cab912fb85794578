/*
 * Shows a bar code template card. Each constructor inflates the data-bound layout into this
 * LinearLayout. setBarCodeTemplate then pushes the template into the binding and draws a QR image
 * from its quickMark text.
 */
package com.youzan.retail.settings.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.zxing.WriterException;
import com.youzan.retail.common.base.utils.QrcodeUtil;
import com.youzan.retail.settings.databinding.SettingViewBarCodeTemplateBinding;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;

public class BarCodeTemplateView extends LinearLayout {
    private SettingViewBarCodeTemplateBinding binding;

    public BarCodeTemplateView(Context context) {
        super(context);
        initBinding(context);
    }

    public BarCodeTemplateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
    }

    public BarCodeTemplateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
    }

    /**
     * attachToParent is true, so the layout root becomes a child of this view and binding keeps
     * references to its child views.
     */
    private void initBinding(Context context) {
        binding = SettingViewBarCodeTemplateBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * template must be non-null because quickMark is read directly. If QR encoding throws
     * WriterException, the trace is printed and qrCodeView keeps whatever image it showed before.
     */
    public void setBarCodeTemplate(BarCodeTemplateVO template) {
        binding.setBarCodeTemplate(template);
        try {
            Bitmap bitmap = QrcodeUtil.createQrBitmap(template.quickMark);
            binding.qrCodeView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
