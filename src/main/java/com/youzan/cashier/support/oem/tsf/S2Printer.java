/*
 * Drives a cloud receipt printer that takes one tagged-text document per request. beginPrint
 * creates a fresh buffer and clears the QR flag. Each printItem renders an item as GB2312-decoded
 * text wrapped in markup tags and appends it, and flush sends the whole buffer in one sendContent
 * call. write skips the buffer and sends at once.
 */
package com.youzan.cashier.support.oem.tsf;

import android.text.TextUtils;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IMoneyBox;
import com.youzan.cashier.support.model.IPrintItem;

import java.io.UnsupportedEncodingException;

public class S2Printer extends TSFBasePrinter implements IMoneyBox {

    /**
     * Set by the first QR item of a job, so later QR items in the same job are dropped and each
     * document carries at most one QR code.
     */
    private boolean qrPrinted;

    interface S2Format {
    }

    public S2Printer(String deviceId, String deviceKey) {
        super(deviceId, deviceKey);
    }
    
    /**
     * Holds the tagged text of one job. Only beginPrint creates it, so printItem and flush need
     * beginPrint to have run first.
     */
    private StringBuilder buffer;

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        byte[] data = item.toBytes(getPagerType(), getClass(), format, protocol);
        if (data == null || data.length == 0) {
            return;
        }
        // Only text (type 0) and QR (type 1) items get markup; any other type is skipped silently.
        if (format.getType() != 0
                && format.getType() != 1) {
            return;
        }
        String formatCode = "%s"; // default format = normal
        if (format.getType() == 1) {
            if (qrPrinted) {
                return;
            }
            formatCode = "<QR>%s</QR>";
            qrPrinted = true;
        } else {
            // Centered items pick a tag by size: 3 gives CDB, 2 gives CB, anything else C.
            // Uncentered size 3 gives DB and 2 gives B; other sizes keep the plain %s, so align 0
            // with size 1 appends the text unchanged.
            if (format.getAlign() == 1) {
                if (format.getSize() == 3) {
                    formatCode = "<CDB>%s</CDB>";
                } else if (format.getSize() == 2) {
                    formatCode = "<CB>%s</CB>";
                } else {
                    formatCode = "<C>%s</C>";
                }
            } else if (format.getSize() == 3) {
                formatCode = "<DB>%s</DB>";
            } else if (format.getSize() == 2) {
                formatCode = "<B>%s</B>";
            }
        }
        try {
            String text = new String(data, "GB2312");
            text = String.format(formatCode, text);
            buffer.append(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void write(byte[] bytes) {
        sendContent(decodeText(bytes));
    }

    @Override
    public boolean isSuccess(TSFDeviceResp resp) {
        return resp.responseCode == 0;
    }

    @Override
    public int mapStatus(TSFDeviceResp resp) {
        // Starts at 1, which a null reply, an empty message or the OFF_LINE message leave in
        // place. A nonzero response code gives -1, a message equal to IN_LINE_PAPER_NORMAL or
        // IN_LINE_WORKING_NORMAL gives 0, and any other message gives -1.
        int mappedState = 1;
        if (resp != null) {
            switch (resp.responseCode) {
                case 0:
                    final String IN_LINE_WORKING_NORMAL = "在线,工作状态正常";
                    final String IN_LINE_PAPER_NORMAL = "在线,纸张正常";
                    final String OFF_LINE = "离线";
                    final String IN_LINE_WORKING_ABNORMAL = "在线,工作状态不正常";
                    if (!TextUtils.isEmpty(resp.msg)) {
                        if (TextUtils.equals(resp.msg, IN_LINE_PAPER_NORMAL)
                                || TextUtils.equals(resp.msg, IN_LINE_WORKING_NORMAL)) {
                            mappedState = 0;
                        } else if (!TextUtils.equals(resp.msg, OFF_LINE)) {
                            mappedState = TextUtils.equals(resp.msg, IN_LINE_WORKING_ABNORMAL) ? -1 : -1;
                        }
                    }
                    break;
                default:
                    mappedState = -1;
                    break;
            }
        }
        return mappedState;
    }

    @Override
    protected void flush() throws DeviceException {
        sendContent(buffer.toString());
    }

    @Override
    public String getName() {
        return "365S2";
    }

    @Override
    protected void beginPrint() throws DeviceException {
        buffer = new StringBuilder();
        qrPrinted = false;
    }
}
