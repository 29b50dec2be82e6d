/*
 * Runs a background upload of log events: it loads the events saved in a private file, attaches
 * the new event, and sends the whole store over a socket when a mobile, WiFi or WiMAX network is
 * available. If there is no network or the send fails, it writes the store back to the same file
 * for the next attempt. A static one-permit semaphore makes these threads run one after another,
 * so no two of them read and rewrite the file at once. The only way to start one is startUpload,
 * which creates a new thread on each call. Context and file access come from SdkCore.getApp().
 */
package com.jm.co.shallwead.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jm.co.shallwead.sdk.util.SdkLogger;
import com.jm.co.shallwead.sdk.util.StackTraces;
import com.jm.co.shallwead.sdk.cookie.CookieStore;
import com.jm.co.shallwead.sdk.model.LogEvent;
import com.jm.co.shallwead.sdk.model.LogPacket;
import com.jm.co.shallwead.sdk.stream.ObjectReader;
import com.jm.co.shallwead.sdk.stream.ObjectWriter;
import com.jm.co.shallwead.sdk.protocol.PacketWriter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Semaphore;

final class CookieUploader extends Thread {
    private static final String COOKIE = "JMLog_v1.cookie";

    /**
     * Static, so it is shared by every uploader thread. The outer finally releases it on every
     * path, including the early return after a successful send.
     */
    private static Semaphore uploadLock = new Semaphore(1);

    private LogEvent request = null;
    private CookieStore cookieStore = null;

    /**
     * Private, so startUpload is the only way to create an uploader.
     */
    private CookieUploader(LogEvent request) {
        this.request = request;
    }

    public static void startUpload(LogEvent request) {
        (new CookieUploader(request)).start();
    }

    @Override
    public final void run() {
        // This check comes before the try, so the thread ends here without taking the lock.
        if (SdkCore.getApp().getContext() == null || request == null) {
            return;
        }

        try {
            CookieUploader.uploadLock.acquire();

            // Built before reading, so that a store always exists to attach the request to.
            this.cookieStore = new CookieStore(LogEvent.class);

            {
                FileInputStream inputStream = null;
                try {
                    inputStream = SdkCore.openInput(CookieUploader.COOKIE);
                    ObjectReader objectReader = new ObjectReader(inputStream);
                    this.cookieStore.read(objectReader);
                    objectReader.in.close();
                    inputStream.close();
                    inputStream = null;
                } catch (final FileNotFoundException exception) {
                    // A missing file is the normal case after a successful send or on first use,
                    // so it starts with an empty store.
                    this.cookieStore = new CookieStore(LogEvent.class);
                } catch (final IOException iOException) {
                    // A read error throws away anything partly read and starts empty, so the saved
                    // events are dropped rather than half-loaded.
                    this.cookieStore = new CookieStore(LogEvent.class);
                    SdkLogger.logError(StackTraces.getStackTrace(iOException));
                }
                // inputStream is set to null only after a clean close, so a non-null value here
                // means an exception left it open.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (final IOException iOException) {
                        // ignore this exception
                    }
                }
            }

            // The file is deleted once loading is done. After a successful send it is not written
            // back; otherwise the save below rewrites it.
            SdkCore.removeFile(CookieUploader.COOKIE);

            // Attached only after loading, because the catch branches above may replace the store
            // object.
            this.cookieStore.setRequest(this.request);

            boolean connected = false;

            ConnectivityManager connectivityManager = (ConnectivityManager)SdkCore.getApp().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the service is null, connected stays false and the store goes straight to the
            // offline save.
            if (connectivityManager != null)
          	{
                // Mobile
            	if (NetworkChecker.isAvailable(connectivityManager, ConnectivityManager.TYPE_MOBILE) == true)
	            {
                    connected = true;
                }
	            // WiFi
	            else if (NetworkChecker.isAvailable(connectivityManager, ConnectivityManager.TYPE_WIFI) == true)
	            {
                    connected = true;
	            }

                // WiMAX is only checked from GINGERBREAD on, and only when
                // neither mobile nor WiFi was found.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
                {
                    if (connected == false)
                    {
    		            if (NetworkChecker.isAvailable(connectivityManager, ConnectivityManager.TYPE_WIMAX) == true)
    		            {
                            connected = true;
    		            }
                    }
                }
            }

            // Once connected is true from any of the three network types, a send is tried.
            if (connected == true) {
                LogPacket logPacket = new LogPacket();
                logPacket.timestamp = SdkLogger.now();
                logPacket.cookies = this.cookieStore;

                Socket socket = null;
                try {
                    // Host and port are fixed. A failure to connect or to write is caught below,
                    // and control then falls through to the offline save.
                    socket = new Socket("log.example", 4529);
                    ObjectWriter objectWriter = new ObjectWriter(socket.getOutputStream());
                    PacketWriter.write(logPacket, objectWriter);
                    objectWriter.out.flush();
                    // Returning after a send skips the offline save below, and the outer finally
                    // still releases the lock.
                    return;
        		} catch (final Throwable error) {
        		    SdkLogger.logError(StackTraces.getStackTrace(error));
        		} finally {
        	        if (socket != null) socket.close();
        	    }
            }

            // Offline, or the send failed: keep the cookies for the next attempt
            {
                FileOutputStream outputStream = null;
                try {
                    outputStream = SdkCore.openOutput(CookieUploader.COOKIE);
                    ObjectWriter objectWriter = new ObjectWriter(outputStream);
                    this.cookieStore.write(objectWriter);
                    objectWriter.finish();
                    outputStream.close();
                    outputStream = null;
                } catch (final FileNotFoundException exception) {
                    // ignore this exception
                } catch (final IOException iOException) {
                    SdkLogger.logError(StackTraces.getStackTrace(iOException));
                }
                // As with the reader, a non-null stream means the write failed before the close.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (final IOException iOException) {
                        // ignore this exception
                    }
                }
            }
        } catch (Throwable error) {
            SdkLogger.logError(StackTraces.getStackTrace(error));
        } finally {
            // Drops this thread's reference to the store before the lock is handed to the next
            // uploader.
            this.cookieStore = null;
            CookieUploader.uploadLock.release();
        }
    }
}
