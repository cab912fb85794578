/*
 * Collects a print job's items as formatted text and sends it to an S1 device in one request.
 * beginPrint creates a fresh buffer and clears the QR flag, and each printItem call decodes the
 * item's bytes as GB2312. formatText turns the result into plain, sized, centred or QR text, which
 * is appended to the buffer. flush sends the whole buffer, while write sends raw bytes directly.
 * isSuccess and mapStatus interpret the device's response code.
 */
package com.youzan.cashier.support.oem.tsf;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class S1Printer extends TSFBasePrinter {

    /**
     * Set after the first QR code of a job so later QR items are dropped; only beginPrint clears
     * it.
     */
    private boolean qrPrinted;

    interface S1Format {
    }

    public S1Printer(String deviceId, String deviceKey) {
        super(deviceId, deviceKey);
    }
    
    /**
     * Null until beginPrint runs, so printItem and flush must be called only after it within a
     * job.
     */
    private StringBuilder buffer;

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        // Items that render to no bytes are skipped, as are formats whose type is neither 0 (text)
        // nor 1 (QR).
        byte[] data = item.toBytes(getPagerType(), getClass(), format, protocol);
        if (data == null || data.length == 0) {
            return;
        }
        if (format.getType() != 0
                && format.getType() != 1) {
            return;
        }
        // -1 plain text, 8 QR code, the other codes select size/alignment commands in formatText
        int formatCode = -1;
        if (format.getType() == 1) {
            if (qrPrinted) {
                return;
            }
            formatCode = 8;
            qrPrinted = true;
        } else {
            // Alignment 1 selects the centred codes 5 to 7 by size. Other alignments map size 2 to
            // 0, size 3 to 1, and anything else stays at -1 for plain text.
            if (format.getAlign() == 1) {
                if (format.getSize() == 2) {
                    formatCode = 6;
                } else if (format.getSize() == 3) {
                    formatCode = 7;
                } else {
                    formatCode = 5;
                }
            } else if (format.getSize() == 2) {
                formatCode = 0;
            } else if (format.getSize() == 3) {
                formatCode = 1;
            }
        }
        try {
            // If the GB2312 charset is unavailable, the item is only logged and nothing is
            // appended for it.
            String text = new String(data, "GB2312");
            text = formatText(text, formatCode);
            buffer.append(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps text to a width that depends on the size. For example, with a paper width of 32, size
     * 2 splits into 16-character lines, each prefixed with "^B2 ". Lines are joined with newlines
     * and none follows the last one.
     */
    private String formatText(String text, int formatCode) {
        int pagerWidth = pagerType.getWidth();
        StringBuilder stringBuilder = new StringBuilder();
        switch (formatCode) {
            case -1:
                stringBuilder.append(text);
                break;
            case 0:
                List<String> lines = StringUtil.splitByWidth(text, pagerWidth / 2);
                for (int i = 0; i < lines.size(); i++) {
                    stringBuilder.append("^B2 ").append(lines.get(i));
                    if (i < lines.size() - 1)
                        stringBuilder.append("\n");
                }
                break;
            case 1:
                lines = StringUtil.splitByWidth(text, pagerWidth / 3);
                for (int i = 0; i < lines.size(); i++) {
                    stringBuilder.append("^B3 ").append(lines.get(i));
                    if (i < lines.size() - 1)
                        stringBuilder.append("\n");
                }
                break;
            case 3:
                lines = StringUtil.splitByWidth(text, pagerWidth);
                for (int i = 0; i < lines.size(); i++) {
                    stringBuilder.append("^H2 ").append(lines.get(i));
                    if (i < lines.size() - 1)
                        stringBuilder.append("\n");
                }
                break;
            case 4:
                lines = StringUtil.splitByWidth(text, pagerWidth / 2);
                for (int i = 0; i < lines.size(); i++) {
                    stringBuilder.append("^W2 ").append(lines.get(i));
                    if (i < lines.size() - 1)
                        stringBuilder.append("\n");
                }
                break;
            case 5:
                lines = StringUtil.splitByWidth(text, pagerWidth);
                for (int i = 0; i < lines.size(); i++) {
                    stringBuilder.append(StringUtil.padCenter(lines.get(i), pagerWidth));
                    if (i < lines.size() - 1)
                        stringBuilder.append("\n");
                }
                break;
            case 6:
                // Only the last line is centred within half the paper width; earlier lines stay
                // left-aligned.
                lines = StringUtil.splitByWidth(text, pagerWidth / 2);
                for (int i = 0; i < lines.size(); i++) {
                    if (i < lines.size() - 1)
                        stringBuilder.append("^B2 ").append(lines.get(i)).append("\n");
                    else stringBuilder.append("^B2 ").append(StringUtil.padCenter(lines.get(i), pagerWidth/2));
                }
                break;
            case 7:
                lines = StringUtil.splitByWidth(text, pagerWidth / 3);
                for (int i = 0; i < lines.size(); i++) {
                    if (i < lines.size() - 1)
                        stringBuilder.append("^B3 ").append(lines.get(i)).append("\n");
                    else stringBuilder.append("^B3 ").append(StringUtil.padCenter(lines.get(i), pagerWidth/2));
                }
                break;
            case 8:
                // The character after "^Q" has the text length as its code, so a 20-character
                // payload gives char 20. That keeps this form correct only while the length fits
                // in one char.
                stringBuilder.append("\n").append("^Q").append((char)text.length()).append(text).append("\n");
                break;
            default:
                lines = StringUtil.splitByWidth(text, pagerWidth);
                for (int i = 0; i < lines.size(); i++) {
                    stringBuilder.append(lines.get(i));
                    if (i < lines.size() - 1)
                        stringBuilder.append("\n");
                }
                break;
        }
        return stringBuilder.toString();
    }

    @Override
    protected void write(byte[] bytes) {
        // Bypasses the buffer, so these bytes go out immediately, apart from any buffered job
        // content.
        sendContent(decodeText(bytes));
    }

    @Override
    public boolean isSuccess(TSFDeviceResp resp) {
        // Both code 0 and code 1 count as success, even though mapStatus treats them differently.
        return resp.responseCode == 0 || resp.responseCode == 1;
    }

    @Override
    public int mapStatus(TSFDeviceResp resp) {
        // A null response or any code other than 1 or 2, including 0, yields 1. Code 1 maps to 0
        // and code 2 maps to 2.
        int mappedState = 1;
        if (resp != null) {
            switch (resp.responseCode) {
                case 1:
                    mappedState = 0;
                    break;
                case 2:
                    mappedState = 2;
                    break;
            }
        }
        return mappedState;
    }

    @Override
    protected void flush() throws DeviceException {
        // The whole job goes out as a single request, so items appear only once flush runs.
        sendContent(buffer.toString());
    }

    @Override
    public String getName() {
        return "365S1";
    }

    @Override
    protected void beginPrint() throws DeviceException {
        buffer = new StringBuilder();
        qrPrinted = false;
    }
}
