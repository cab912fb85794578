/*
 * Builds, once per process, the two parameter objects an EMV terminal flow needs: fixed data
 * (acquirer, country, currencies, merchant category) and a configuration of capability bytes and
 * support flags. Both are kept in static fields. init must run before either getter, since until
 * then both return null. Later init calls return at once, so every caller shares the same two
 * objects.
 */
package com.landicorp.pbocengine.pboc;

import com.landicorp.android.eptapi.emv.data.TerminalConfiguration;
import com.landicorp.android.eptapi.emv.data.TerminalFixData;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.io.UnsupportedEncodingException;

public class EmvConfig {

    private static TerminalFixData terminalFixData;
    private static TerminalConfiguration terminalConfiguration;
    /**
     * Set only as init's last step, after both objects are filled, so it keeps later calls from
     * rebuilding them.
     */
    private static boolean initialized;

    public static void init() {
        if (!initialized) {
            terminalFixData = new TerminalFixData();
            terminalFixData.setAquirerID(BytesUtil.a("012345678900"));//收单行标识
            terminalFixData.setCountryCode(BytesUtil.a("0156"));//国家标识
            terminalFixData.setTransactionCurrency(BytesUtil.a("0156"));//终端交易货币
            terminalFixData.setMerchantCategoryCode(BytesUtil.a("5311"));//商户分类
            terminalFixData.setReferenceCurrency(BytesUtil.a("0156"));
            // Exponent 2 means reference currency amounts carry two decimal places.
            terminalFixData.setReferenceCurrencyExp((byte) 2);

            terminalConfiguration = new TerminalConfiguration();
            terminalConfiguration.setTmType((byte) 0x22);//终端类型
            terminalConfiguration.setTmCap(BytesUtil.a("E0F0C8"));//终端能力
            // Additional capabilities are given as a literal five-byte array, not as a hex string
            // like the other fields.
            terminalConfiguration.setTmCapAd(new byte[]{0x6F, 0x00, (byte) 0xF0, (byte) 0xF0, 0x01});//附加终端能力

            // Each support flag below is one byte, 1 to enable and 0 to disable; of the flags set
            // here, only multi-language support and online data capture are off.
            terminalConfiguration.setSupPSESelect((byte) 1);//支持PSE选择方式
            terminalConfiguration.setSupAppConfirm((byte) 1);//支持持卡人确认应用
            terminalConfiguration.setSupAppDispOrder((byte) 1);//需要按顺序显示应用列表
            terminalConfiguration.setSupMulLang((byte) 0);//多语言支持
            terminalConfiguration.setSupIssCertCheck((byte) 1);//发卡行证书校验支持
            terminalConfiguration.setSupDDOLFlag((byte) 1);//支持缺省DDOL
            terminalConfiguration.setSupBypassPIN((byte) 1);//允许旁路

            terminalConfiguration.setSupFlrLmtCheck((byte) 1);//限额检查支持
            terminalConfiguration.setSupRndOnlineSlt((byte) 1);//随机联机支持
            terminalConfiguration.setSupVeloCheck((byte) 1);//频度检测支持
            terminalConfiguration.setSupTransLog((byte) 1);//支持交易日志

            terminalConfiguration.setTmRmCheckFlag((byte) 1);//终端风险管理
            terminalConfiguration.setSupTmActionCode((byte) 1);//终端行为分析
            terminalConfiguration.setSupForceOnline((byte) 1);//强制联机支持
            terminalConfiguration.setSupForceAccept((byte) 1);//强制接受支持
            terminalConfiguration.setSupAdvice((byte) 1);//通知支持
            terminalConfiguration.setSupIssCertCheck((byte) 1);//发卡行认证证书
            terminalConfiguration.setSupCardVoiceRef((byte) 1);//电话银行支持

            terminalConfiguration.setSupBatchCollect((byte) 1);//批量数据捕获标识
            terminalConfiguration.setSupOnlineCollect((byte) 0);//联机捕获
            terminalConfiguration.setSupTDOLFlag((byte) 1);//支持缺省TDOL
            // GBK encodes ASCII digits as single bytes, so "025" becomes the three bytes of those
            // characters.
            try {
                terminalConfiguration.setPOSEntryMode("025".getBytes("GBK"));//销售点输入方式值
            } catch (UnsupportedEncodingException ignore) {

            }
            // Runs only after every setter, so a runtime exception earlier in init leaves the flag
            // false and the next call builds both objects again.
            initialized = true;
        }
    }

    /**
     * Returns null until init has run.
     */
    public static TerminalFixData getTerminalFixData() {
        return terminalFixData;
    }

    /**
     * After init, every call returns the same object; its setters are public, so a change made by
     * one caller is seen by all.
     */
    public static TerminalConfiguration getTerminalConfiguration() {
        return terminalConfiguration;
    }
}
