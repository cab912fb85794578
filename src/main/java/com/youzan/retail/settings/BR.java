package com.youzan.retail.settings;

/**
 * Binding variable ids this module's adapters pass to setVariable: the image item layouts answer
 * 46 for their image url and 1 for their upload placeholder flag, the barcode template layouts 2
 * for their template.
 */
public class BR {
    public static final int item = 46;
    public static final int barCodeTemplateVO = 2;
    /**
     * isUpload and isUploadItem are both 1, so a setVariable with 1 reaches whichever of the two a
     * layout declares.
     */
    public static final int isUpload = 1;
    public static final int isUploadItem = 1;
}
