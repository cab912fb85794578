/*
 * Keeps an EditText's contents parseable as a Double after every insertion or deletion. An edit is
 * accepted when the resulting text parses or is a lone sign; otherwise an insertion is dropped and
 * a deletion is undone.
 */
package com.youzan.retail.common.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框输入Number的过滤器
 */
public class NumberFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = source; // 正常输入时，直接赋值
        String value = source.toString();
        // Double.valueOf accepts a trailing d or f type suffix such as 1d, so these letters are
        // refused when typed alone, before the parse check runs.
        if (!"d".equalsIgnoreCase(value) && !"f".equalsIgnoreCase(value)) {
            if ("".equals(value)) { // 正常删除时，过滤掉
                if (dest.length() == (dend - dstart)) {
                    result = null;
                } else {
                    // 删除后剩余内容不是数字时，撤销删除
                    String str = new StringBuffer(dest).delete(dstart, dend).toString();
                    if (!"-".equals(str) && !"+".equals(str)) {
                        try {
                            Double.valueOf(str);
                            result = null;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // Returning the removed span undoes the deletion: deleting the 1 from
                            // 1e5 would leave e5, which does not parse, so the text stays 1e5.
                            result = dest.subSequence(dstart, dend);
                        }
                    } else {
                        result = null;
                    }
                }
            } else {
                // 输入时，输入字段也需要判断是否合理
                String str = new StringBuffer(dest).insert(dstart, source).toString();
                if (!"-".equals(str) && !"+".equals(str)) {
                    try {
                        Double.valueOf(str);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        result = "";
                    }
                }
            }
        } else {
            result = "";
        }
        return result;
    }

}
