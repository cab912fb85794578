/*
 * Wraps the device's magnetic-stripe reader as a single shared instance that reports swipes
 * through a two-method callback. startSearch registers a search handler on the reader. When tracks
 * arrive, track 2 is checked; if valid, its PAN, service code and expiry date are parsed into a
 * MagCardData that goes to onSuccess. Reader failures and invalid track 2 data go to onError with
 * a numeric code and a Chinese message. stopSearch only logs a failure.
 */
package com.landicorp.pbocengine.reader;

import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.pbocengine.data.MagCardData;

public class IMagCardReader {

    private static final IMagCardReader INSTANCE = new IMagCardReader();
    private MagCardReader reader;

    private IMagCardReader() {
        reader = MagCardReader.a();
    }

    public static IMagCardReader getInstance() {
        return INSTANCE;
    }

    /**
     * Maps reader error codes to messages: 2 is an empty card, 3 asks for a retry, 0xFF01 is a
     * track or checksum failure, and any other code becomes unknown.
     */
    private static String getErrorMessage(int errorCode) {
        String errorMsg;
        switch (errorCode) {
            case 2: {
                errorMsg = "空卡";
                break;
            }
            case 3: {
                errorMsg = "需要重试";
                break;
            }
            case 0xFF01: {
                errorMsg = "磁道或数据校验不过";
                break;
            }
            default: {
                errorMsg = "未知错误";
            }
        }
        return errorMsg;
    }

    public void startSearch(final OnSwipeListener listener) {

        // With a null listener, startSearch does nothing, because results would have nowhere to
        // go.
        if (listener != null) {

            // Codes passed to onError: 99 from the first callback, 1 for reader errors and bad
            // track data, and 100 when the request itself throws. The reader's own code only
            // chooses the message.
            try {
                reader.a(7);
                reader.a(new MagCardReader.OnSearchListener() {
                    @Override
                    public void a() {
                        listener.onError(99, "设备服务异常");
                    }

                    @Override
                    public void a(int errorCode) {
                        listener.onError(1, getErrorMessage(errorCode));
                    }

                    @Override
                    public void a(boolean[] hasTrack, String[] track) {
                        // A track the reader did not report becomes an empty string. Tracks 1 and
                        // 3 may therefore be empty in the result, but track 2 must still pass
                        // validation.
                        String track1 = hasTrack[0] ? track[0] : "";
                        String track2 = hasTrack[1] ? track[1] : "";
                        String track3 = hasTrack[2] ? track[2] : "";
                        if (!TrackUtil.isValidTrack2(track2)) {
                            listener.onError(1, "磁道数据非法");
                        } else {
                            MagCardData data = new MagCardData();
                            data.setTrack1(track1);
                            data.setTrack2(track2);
                            data.setTrack3(track3);
                            data.setPAN(TrackUtil.getPAN(track2));
                            data.setServiceCode(TrackUtil.getServiceCode(track2));
                            data.setExpireDate(TrackUtil.getExpireDate(track2));
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public boolean a(int[] ints, String[] strings) {
                        // Always returns true; both arrays are ignored.
                        return true;
                    }
                });
            } catch (RequestException e) {
                e.printStackTrace();
                listener.onError(100, "设备服务出错");
            }

        }
    }

    public void stopSearch() {

        try {
            reader.b();
        } catch (RequestException e) {
            e.printStackTrace();
        }

    }

    /**
     * onError can come from the reader's callbacks or straight from startSearch when the request
     * throws.
     */
    public interface OnSwipeListener {

        void onSuccess(MagCardData data);

        void onError(int errorCode, String message);

    }

}
