/*
 * Drives one USB serial port to a scale. connect opens the device, and setSerialParameters
 * configures it and starts a SerialInputOutputManager on a background thread. Each chunk the
 * manager receives is posted to the main thread, where it is published as hex text and buffered
 * until a 0x0D byte closes a frame; the merged frame is decoded by its length into a WeightBO and
 * published. write queues output through the same manager, and close stops it and releases the
 * port. Reading starts only through setSerialParameters, so that call must follow a successful
 * connect.
 */
package com.youzan.usbcomm;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.util.HexDump;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class UsbComm implements ICommunication{
    private Context context;
    private UsbSerialPort port;
    /**
     * Emitted from the main thread; PublishSubject gives subscribers only the readings made after
     * they subscribe.
     */
    private SerializedSubject<WeightBO, WeightBO> weightSubject = new SerializedSubject<>(PublishSubject.create());
    /**
     * Carries every received chunk as hex text, also without replay.
     */
    private SerializedSubject<String, String> hexSubject = new SerializedSubject<>(PublishSubject.create());
    /**
     * Chunks of the frame being assembled; used only inside runnables posted to the main-thread
     * handler, so the reader thread never touches it.
     */
    private List<byte[]> pending = new ArrayList<>();

    private Handler handler;
    /**
     * Hosts the io manager's read loop off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private SerialInputOutputManager ioManager;


    private final SerialInputOutputManager.Listener listener =
            new SerialInputOutputManager.Listener() {

                @Override
                public void onRunError(Exception e) {
                    // Only logs; ioManager stays set, so isRunning goes by the manager's own
                    // state.
                    Log.d("UsbComm", "Runner stopped.");
                }

                @Override
                public void onNewData(final byte[] data) {
                   // Moves the work onto the main looper, so pending is only ever used from one
                   // thread.
                   handler.post(new Runnable() {
                       @Override
                       public void run() {
                           hexSubject.onNext(HexDump.toHexString(data));
                           // Null means this chunk holds no 0x0D, so the frame is still open.
                           List<Byte> thisTime = extractPayload(data);
                           if(thisTime != null){
                               // The chunk up to its 0x0D closes the current frame, so that part
                               // joins the earlier chunks before merging.
                               pending.add(Arrays.copyOf(data, data.length - thisTime.size()));
                               // E.g. a 4-byte chunk without 0x0D, then a 5-byte chunk whose third
                               // byte is 0x0D: the tail is 2 bytes, 3 bytes join pending, and the
                               // merge is 7 bytes long, which takes the weight-only branch.
                               byte[] mergeBytes = HexDump.merge(pending);
                               // The merged bytes, 0x0D included, go to hex and back to text and
                               // are trimmed before parsing.
                               String hexStrValue = HexDump.hexStr2Str(HexDump.toHexString(mergeBytes)).trim();
                               WeightBO weight = null;
                               // 7-byte frames carry only the weight, 22-byte frames carry weight, unit price and amount
                               if(mergeBytes.length == 7){
                                   weight = new WeightBO();
                                   weight.weight = scaleValue(hexStrValue, 1000, 3);
                               }else if(mergeBytes.length == 22){
                                   weight = parseWeightFrame(mergeBytes);
                               }

                               // Frames of any other length are dropped without producing a
                               // reading.
                               if(weight != null){
                                   weightSubject.onNext(weight);
                               }
                               // The bytes after the 0x0D start the next frame; an empty tail
                               // leaves pending holding one empty array.
                               pending.clear();
                               List<byte[]> dump = new ArrayList<byte[]>();
                               dump.add(toByteArray(thisTime));
                               pending.addAll(dump);
                           }else{
                               // No terminator yet, so the whole chunk is kept.
                               pending.add(data);
                           }
                       }
                   });
                }
            };


    public UsbComm(Context context, UsbSerialPort port){
        this.context = context;
        this.port = port;
        // The handler must exist before any data arrives, because the listener posts to it.
        initHandler();
    }

    /**
     * Unboxes each element into a new array of the same length.
     */
    private byte[] toByteArray(List<Byte> listData){
        byte[] newData = new byte[listData.size()];
        for(int i=0;i<listData.size();i++){
            newData[i] = listData.get(i).byteValue();
        }
        return newData;
    }

    // Returns the bytes following the last 0x0D in the chunk, or null when there is none
    private List<Byte> extractPayload(byte[] data){
        // Each 0x0D restarts the list, so earlier tails are discarded, and a trailing 0x0D gives
        // an empty list rather than null. E.g. 31 0D 32 0D 33 gives [33].
        List<Byte> listData = null;
        int a = -1;
        for(int i=0;i<data.length;i++){
            String s = HexDump.toHexString(data[i]);
            if(s.equals("0D")){
                listData = new ArrayList<>();
                a = i;
            }else if(i > a && a != -1){
                listData.add(data[i]);
            }
        }
        return listData;
    }

    private void initHandler(){
        // Bound to the main looper; handleMessage adds nothing, since the handler is used only for
        // post.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    private void restartIo(){
        // Restarting after new parameters replaces any manager that is already reading.
        stopIo();
        startIo();
    }

    private void stopIo() {
        if (ioManager != null) {
            Log.i("UsbComm", "Stopping io manager ..");
            // The field is cleared at once, so from here on write drops data and isRunning returns
            // false.
            ioManager.stop();
            ioManager = null;
        }
    }

    private void startIo() {
        // After close the port is null, so nothing starts.
        if (port != null) {
            Log.i("UsbComm", "Starting io manager ..");
            ioManager = new SerialInputOutputManager(port, listener);
            executor.submit(ioManager);
        }
    }

    public String scaleValue(String value, int factor, int scale){
        String number = "";
        try {
            // Integer.parseInt rejects decimal points, blanks and empty text, so such input falls
            // into the catch and the method returns empty text.
            BigDecimal a = new BigDecimal(String.valueOf(Integer.parseInt(value)));
            BigDecimal b = new BigDecimal(String.valueOf(factor));

            // Dividing an integer by 1000 at scale 3, or by 100 at scale 2, is always exact, so
            // ROUND_UNNECESSARY does not throw for the factors used here. E.g. "1250" with 1000
            // and 3 gives 1.250, which prints as "1.25" once it passes through double.
            BigDecimal vs = a.divide(b, scale, BigDecimal.ROUND_UNNECESSARY);
            number = String.valueOf(vs.doubleValue());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return number;
    }

    @Override
    public Observable<String> observeHexData() {
        // Skips the first chunk and fails with a timeout once no chunk arrives for 2 seconds, which
        // UsbEngine takes as a port that is no Kaishi scale; delivers on the main thread.
        return hexSubject.asObservable().skip(1).timeout(2L, TimeUnit.SECONDS).compose(new NetTransformer());
    }

    public void setSerialParameters(int baudRate, int dataBits, int stopBits, int parity){
        // Without a port the call does nothing and the io manager is never started.
        if(port != null){
            try {
                port.setParameters(baudRate, dataBits, stopBits, parity);
                // This is the only path that starts reading, so data flows only after the
                // parameters are set.
                restartIo();
            }catch (IOException e){
                // A failed configuration closes the port, so later connect calls complete without
                // items.
                close();
            }

        }
    }

    @Override
    public void write(byte[] buffer){
        Log.i("UsbComm", "write data "+buffer.toString());
        // Before setSerialParameters or after close, the buffer is dropped without notice.
        if(ioManager != null){
            ioManager.writeAsync(buffer);

        }
    }

    public WeightBO parseWeightFrame(byte[] data){
        List<Byte> dataList = new ArrayList<>();
        for(int i=0;i<data.length;i++){
            dataList.add(data[i]);
        }
        WeightBO weightBO = new WeightBO();

        // Fixed byte ranges: weight 0 to 4, unit price 7 to 11, amount 14 to 19; the other bytes
        // are not read. The array must hold at least 20 bytes or subList throws; the listener
        // calls this only with 22.
        byte[] weightRawData = toByteArray(dataList.subList(0 , 5));
        byte[] unitPriceData = toByteArray(dataList.subList(7 , 12));
        byte[] amountRawData = toByteArray(dataList.subList(14 , 20));

        String weightHex = HexDump.hexStr2Str(HexDump.toHexString(weightRawData)).trim();
        String unitPriceHex = HexDump.hexStr2Str(HexDump.toHexString(unitPriceData)).trim();
        String amountHex = HexDump.hexStr2Str(HexDump.toHexString(amountRawData)).trim();

        // Weight keeps three decimals, and price and amount keep two; a field that is not a plain
        // integer comes out as empty text.
        weightBO.weight = scaleValue(weightHex, 1000, 3);
        weightBO.price = scaleValue(unitPriceHex, 100, 2);
        weightBO.total = scaleValue(amountHex, 100, 2);

        return weightBO;

    }

    @Override
    public boolean isRunning(){
        // False before setSerialParameters, after close, or once the manager reports STOPPED.
        return ioManager != null && ioManager.getState() != SerialInputOutputManager.State.STOPPED;
    }

    @Override
    public void close(){
        // Stops reading before the port is closed under it.
        stopIo();
        if (port != null) {
            try {
                port.close();
            } catch (IOException e) {
                // Ignore.
            }
            // Clearing the field makes a second close do nothing, and connect then completes with
            // no item.
            port = null;
        }
    }

    @Override
    public Observable<WeightBO> observeWeight() {
        // Consecutive readings that are equal by WeightBO.equals are dropped for each subscriber;
        // items arrive on the main thread, where the handler emits them.
        return weightSubject.distinctUntilChanged().asObservable();
    }

    public Observable connect(){
        // The filter reads the field when the stream is subscribed, so a port closed in the
        // meantime yields an empty stream.
        return Observable.just(port)
                .filter(new Func1<UsbSerialPort, Boolean>() {
                    @Override public Boolean call(UsbSerialPort usbSerialPort) {
                        return port != null;
                    }
                })
                .flatMap(new Func1<UsbSerialPort, Observable<Throwable>>() {
                    @Override public Observable<Throwable> call(UsbSerialPort usbSerialPort) {
                        // Runs on an io thread because of NetTransformer; openDevice returns null
                        // when the device cannot be opened.
                        final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                        final UsbDeviceConnection usbConnection = usbManager.openDevice(port.getDriver().getDevice());
                        if (usbConnection == null) {
                            return Observable.error(
                                    new NullPointerException("connection is null"));
                        }
                        try {
                            port.open(usbConnection);
                            Log.i("UsbComm", "serial is = "+port.getSerial());
                        } catch (IOException e) {
                            return Observable.error(e);
                        }
                        // A null item means success; errors come back as stream errors and
                        // close the port.
                        return Observable.just((Throwable) null);
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // Any failure, including a null connection, closes the port and clears the
                        // field.
                        close();
                    }
                }).compose(new NetTransformer());
    }
}
