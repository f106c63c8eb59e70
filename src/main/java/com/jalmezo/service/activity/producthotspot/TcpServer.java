/*
 * Listens on one port on its own thread and keeps at most one active SocketClient. Each accepted
 * connection closes and replaces the previous client, runs on HotspotActivity's shared thread
 * pool, and is announced with a toast on the UI thread. sendMessage writes to the live client, and
 * stopServer ends the accept loop and closes everything.
 */
package com.jalmezo.service.activity.producthotspot;

import android.widget.Toast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * tcp
 */
public class TcpServer extends Thread {
    private int port;
    //创建服务端Socket 监听指定端口
    private ServerSocket serverSocket;

    private volatile boolean isShutdown;

    /**
     * Copy-on-write lets sendMessage and stopServer iterate from other threads while run swaps
     * clients. Iterators walk a snapshot, so removing during iteration does not throw.
     */
    private final CopyOnWriteArrayList<SocketClient> connectsList;

    private HotspotActivity mContext;

    public HotspotActivity getmContext() {
        return mContext;
    }

    public TcpServer(HotspotActivity context, int port) {
        super();
        this.mContext = context;
        this.port = port;
        connectsList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void run() {
        build();
        // If build failed, isShutdown is already true and the loop is skipped. stopServer closing
        // the server socket makes the blocked accept throw; the exception is caught and the loop
        // then sees isShutdown.
        while (!isShutdown) {
            try {
                final Socket socket = serverSocket.accept();
                if (socket != null) {
                    SocketClient connect = new SocketClient(socket, this.getmContext());
                    // Older clients are closed and dropped before the new one is added, so the
                    // list holds at most one client at a time.
                    for (SocketClient client : connectsList) {
                        client.closeReader();
                    }
                    connectsList.clear();
                    connectsList.add(connect);

                    HotspotActivity._threadPool.execute(connect);

                    getmContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getmContext(), socket.getInetAddress() + " 加入服务", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void build() {
        try {
            serverSocket = new ServerSocket(port);
            isShutdown = false;
        } catch (IOException e) {
            e.printStackTrace();
            serverSocket = null;
            isShutdown = true;
        }
    }

    /**
     * Clients found disconnected are removed instead of written to; a failed write is not reported
     * back to the caller.
     */
    public void sendMessage(final byte[] bytes) {
        for (SocketClient client : connectsList) {
            if (client.isConnected()) {
                client.write(bytes);
            } else {
                connectsList.remove(client);
            }
        }
    }

    public void stopServer() {
        try {
            isShutdown = true;
            for (SocketClient client : connectsList) {
                client.closeReader();
            }
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
            connectsList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
