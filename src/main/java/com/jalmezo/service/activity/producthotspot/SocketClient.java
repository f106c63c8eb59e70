/*
 * Handles one accepted TCP connection on a worker thread. run opens the socket streams, then loops
 * reading up to 1024 bytes at a time and passes each chunk to read. read decodes the chunk through
 * a new JsHotSpotOperation and dispatches on its "op" field, reporting results to the owning
 * HotspotActivity on the UI thread. For the write-time case it also sends a reply frame with
 * write. isShutdown is shared with closeReader and isConnected, which other threads call.
 */
package com.jalmezo.service.activity.producthotspot;

import com.jalmezo.service.model.producthotspot.HotspotOperationType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;

/**
 * TCP连接
 */

public class SocketClient implements Runnable {
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Volatile so that closeReader or a failure, on any thread, is seen by the read loop on its
     * next check.
     */
    private volatile boolean isShutdown;

    private HotspotActivity mContext;

    public HotspotActivity getmContext() {
        return mContext;
    }

    public SocketClient(Socket socket, HotspotActivity context) {
        super();
        this.socket = socket;
        this.mContext = context;
    }


    /**
     * If the streams cannot be obtained, isShutdown becomes true, so run's loop never starts and
     * isConnected reports false.
     */
    public void build() {
        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            isShutdown = false;

        } catch (IOException e) {
            e.printStackTrace();
            isShutdown = true;
        }

    }

    @Override
    public void run() {
        build();
        // TCP keeps no message boundaries, so a chunk may hold part of a frame or several frames;
        // each chunk is decoded on its own.
        byte[] buffer = new byte[1024];
        int len;
        while (!isShutdown) {
            try {
                //接受到数据的
                if ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    // Copies only the bytes actually read, so the decoder never sees stale data
                    // left in the shared buffer.
                    byte[] newBuffer = new byte[len];
                    System.arraycopy(buffer, 0, newBuffer, 0, newBuffer.length);
                    read(newBuffer);
                } else if (len < 0) {
                    isShutdown = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isShutdown = true;
            }
        }
    }

    /**
     * Returns true only after both write and flush succeed; an IOException is printed and reported
     * as false.
     */
    public boolean write(byte[] bytes) {
        boolean isSuccess = false;
        try {
            outputStream.write(bytes);
            outputStream.flush();
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 解析读取的消息
     */
    private void read(byte[] mByte) {
        try {
            // A new interpreter per chunk means the script asset is read and evaluated again for
            // every message, with a Rhino context entered on this worker thread.
            final JsHotSpotOperation mJsHotSpotOperation = new JsHotSpotOperation(getmContext());
            final JSONObject resultJSONObject = mJsHotSpotOperation.resolveCode(mByte);
            // Throws if "op" is missing, is not stored as an Integer, or resolveCode returned
            // null; the catch below swallows all of these and the chunk is dropped.
            int op = (Integer) resultJSONObject.get("op");
            switch (op) {
                case 9://写时间
                    // Only the first write-time request after a MAC read moves the activity's
                    // state to WriteTime and shows the MAC result. Every write-time request, in
                    // either branch, gets a time frame written back.
                    if(getmContext().mhotspotOperationType.equals(HotspotOperationType.GetMacCode)){
                        getmContext().mhotspotOperationType=HotspotOperationType.WriteTime;
                        getmContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getmContext().getMacResult(resultJSONObject);
                            }
                        });
                        write(mJsHotSpotOperation.writeTime());
                    }else {
                        write(mJsHotSpotOperation.writeTime());
                    }
                    break;
                // Cases 11 and 10 only report to the UI; nothing is written back to the peer.
                case 11://写B码
                    getmContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getmContext().writeBCodeResult(resultJSONObject);
                        }
                    });
                    break;

                case 10://读A码
                    getmContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getmContext().readACodeResult(resultJSONObject);
                        }
                    });
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        boolean boo = true;
        // The isShutdown check is needed because Socket.isConnected stays true after the peer
        // disconnects, once the socket has ever connected.
        if (isShutdown || !socket.isConnected() || inputStream == null || outputStream == null) boo = false;
        return boo;
    }


    /**
     * Closing the input stream unblocks the read in run, which then throws and leaves the loop.
     * The fields are nulled so isConnected reports false afterwards.
     */
    public void closeReader() {
        try {
            isShutdown = true;
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
