package com.youzan.cashier.support.model;

import com.youzan.cashier.support.DeviceConstants;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.sprt.Sprt58Printer;
import com.youzan.cashier.support.utils.ByteUtil;
import com.youzan.cashier.support.utils.ESCHelper;
import com.youzan.cashier.support.utils.TSPLHelper;

/**
 * A QR code of the content. ESC/POS printers get the GS ( k commands (module size from SIZES,
 * error level '0'..'3'); label printers a QRCODE command; the 58 mm SPRT printer, which prints
 * QR codes as images, and COMMON printers get the content itself.
 */
public class QrCodeItem implements IPrintItem {
    public enum Size {
        L, M, H
    }

    public enum ErrorLevel {
        L, M, Q, H
    }

    /** Module size in dots for each Size. */
    public static final int[] SIZES = new int[]{4, 6, 8};
    /** Error level numbers for each ErrorLevel, as printer SDKs take them. */
    public static final int[] ERROR_LEVELS = new int[]{0, 1, 2, 3};

    private final String content;
    private Size size = Size.M;
    private ErrorLevel errorLevel = ErrorLevel.M;

    public QrCodeItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Size getSize() {
        return size;
    }

    public QrCodeItem setSize(Size size) {
        this.size = size;
        return this;
    }

    public ErrorLevel getErrorLevel() {
        return errorLevel;
    }

    public QrCodeItem setErrorLevel(ErrorLevel errorLevel) {
        this.errorLevel = errorLevel;
        return this;
    }

    @Override
    public byte[] toBytes(IPrinter.PagerType pagerType, Class<?> printerClass, Format format, IPrinter.Protocol protocol) {
        // Null or empty content sends nothing to any printer.
        if (content == null || content.isEmpty()) {
            return new byte[0];
        }
        byte[] data = Layout.gb2312(content);
        // This is checked before the protocol, so this printer gets the raw GB2312 content even on
        // ESC/POS.
        if (printerClass != null && Sprt58Printer.class.isAssignableFrom(printerClass)) {
            return data;
        }
        if (protocol == IPrinter.Protocol.ESC) {
            return ByteUtil.concat(
                    ESCHelper.qrCode(data, SIZES[size.ordinal()], DeviceConstants.digitKeyCodes[errorLevel.ordinal()]),
                    new byte[]{ESCHelper.LF});
        }
        if (protocol == IPrinter.Protocol.TSPL) {
            // Half the module size, giving 2, 3 or 4 dots per cell.
            int cell = SIZES[size.ordinal()] / 2;
            // about 33 modules with the quiet zone
            int lines = (33 * cell + TSPLHelper.LINE_HEIGHT - 1) / TSPLHelper.LINE_HEIGHT;
            return TSPLHelper.qrCode(0, TSPLHelper.takeLines(lines),
                    (char) DeviceConstants.sunmiKeyCodes[errorLevel.ordinal()], cell, content);
        }
        return data;
    }
}
