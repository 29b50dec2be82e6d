/*
 * Stand-in for the log server at log.example:4529, which can't be had here. It listens on this
 * machine's loopback address, reads each packet with the SDK's own reader classes (a timestamp,
 * then a cookie store of LogEvents) and hands the packets out through take. Runs and tests map
 * log.example to 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts.
 */
package com.jm.co.shallwead.server;

import com.jm.co.shallwead.sdk.cookie.CookieStore;
import com.jm.co.shallwead.sdk.model.LogEvent;
import com.jm.co.shallwead.sdk.model.LogPacket;
import com.jm.co.shallwead.sdk.stream.ObjectReader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class LogServer implements AutoCloseable {
    private final ServerSocket serverSocket;
    private final BlockingQueue<LogPacket> received = new LinkedBlockingQueue<LogPacket>();

    public LogServer(final int port) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::serve, "LogServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void serve() {
        while (!this.serverSocket.isClosed()) {
            try (Socket socket = this.serverSocket.accept()) {
                ObjectReader reader = new ObjectReader(socket.getInputStream());
                LogPacket packet = new LogPacket();
                packet.timestamp = reader.readLong();
                packet.cookies = new CookieStore(LogEvent.class);
                packet.cookies.read(reader);
                System.out.println("LogServer: packet of " + packet.cookies.getEvents().size() + " event(s)");
                this.received.add(packet);
            } catch (final IOException exception) {
                if (!this.serverSocket.isClosed()) {
                    System.out.println("LogServer: unreadable packet: " + exception);
                }
            }
        }
    }

    /**
     * The next packet received, or null when none comes within the timeout.
     */
    public LogPacket take(final long timeoutMillis) throws InterruptedException {
        return this.received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() throws IOException {
        this.serverSocket.close();
    }
}
