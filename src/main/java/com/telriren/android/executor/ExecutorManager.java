/*
 * Supplies process-wide thread pools and one background looper through a lazily created singleton.
 * execute sends work to a pool sized to the CPU count, and executeCached sends it to a pool that
 * grows on demand and shrinks after idle time. postToHandler sends work to a single HandlerThread
 * that is started on first use. Every pool thread comes from PoolThreadFactory, which names it
 * with a decoded string.
 */
package com.telriren.android.executor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */
public final class ExecutorManager {
    private static final String TAG = decodeString("", 6);

    private final ThreadPoolExecutor workExecutor;
    private final ThreadPoolExecutor boundedExecutor;
    private final ThreadPoolExecutor cachedExecutor;
    private final HandlerThread handlerThread;

    // Decodes a hex-encoded, chained-XOR obfuscated string.
    private static String decodeString(String str, int index) {
        try {
            int len = str.length() / 2; 
            char[] tmp = str.toCharArray();
            byte[] reValue = new byte[len]; 
            for (int i = 0; i < len; i++) { 
                reValue[i] = (byte) (( "".indexOf(tmp[i * 2]) << 4) | "".indexOf(tmp[i * 2 + 1])); 
            }
            // With index 6 the key is 6 ^ 0x50 = 86; each byte after the first is XORed with the
            // previous result and this key.
            byte key = (byte) (index ^ 0x50);
            byte last = (byte) (reValue[0] ^ 0x69);
            reValue[0] = last;
            
            for (int i = 1; i < reValue.length; i++) {
                last = (byte) (last ^ reValue[i] ^ key);
                reValue[i] = last;
            }
            return new String(reValue , "");
        } catch (Exception e) {
            e.printStackTrace();
        }
         return "";
    }
    
    private ExecutorManager() {
        final int cpuCount = Runtime.getRuntime().availableProcessors();
        // The queue is unbounded, so at most cpuCount threads run and later tasks wait. On a
        // 4-core device, 4 tasks run and the rest queue.
        this.workExecutor = new ThreadPoolExecutor(cpuCount, cpuCount + 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new PoolThreadFactory());
        // With 2 core threads and a queue of 4, tasks 3 to 6 wait, and tasks 7 and 8 start threads
        // 3 and 4. A ninth task drops the oldest queued task instead of being rejected.
        this.boundedExecutor = new ThreadPoolExecutor(2, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(4), new PoolThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        // SynchronousQueue holds nothing, so each task goes straight to an idle thread or a new
        // one. Threads beyond the single core thread end after 5000 ms idle.
        this.cachedExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 5000L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), new PoolThreadFactory());
        // Created but not started here; postToHandler starts it on first use.
        this.handlerThread = new HandlerThread(decodeString("", 14));
    }

    public static ExecutorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void execute(Runnable command) {
        getInstance().workExecutor.execute(command);
    }

    /**
     * Synchronized so that two callers cannot both see the thread as not alive and call start
     * twice, which would throw IllegalThreadStateException.
     */
    public static synchronized void postToHandler(Runnable command) {
        if (getInstance().handlerThread == null) {
            return;
        }
        if (!getInstance().handlerThread.isAlive()) {
            getInstance().handlerThread.start();
        }
        // getLooper waits until the started thread has prepared its looper. Every new Handler
        // posts to that same queue, so commands run one at a time in posting order.
        Handler handler = new Handler(getInstance().handlerThread.getLooper());
        handler.post(command);
    }

    public static void executeCached(Runnable command) {
        getInstance().cachedExecutor.execute(command);
    }

    public static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * runs only once, so the instance is built lazily and once across threads.
         */
        static final ExecutorManager INSTANCE = new ExecutorManager();
    }

    public static class PoolThreadFactory implements ThreadFactory {
        // Decodes a hex-encoded, chained-XOR obfuscated string.
        private static String decodeString(String str, int index) {
            try {
                int len = str.length() / 2;
                char[] tmp = str.toCharArray();
                byte[] reValue = new byte[len];
                for (int i = 0; i < len; i++) {
                    reValue[i] = (byte) (( "".indexOf(tmp[i * 2]) << 4) | "".indexOf(tmp[i * 2 + 1]));
                }
                // With index 65 the key is 65 ^ 0x52 = 19.
                byte key = (byte) (index ^ 0x52);
                byte last = (byte) (reValue[0] ^ 0x66);
                reValue[0] = last;

                for (int i = 1; i < reValue.length; i++) {
                    last = (byte) (last ^ reValue[i] ^ key);
                    reValue[i] = last;
                }
                return new String(reValue , "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Every thread from this factory gets the same name, so threads from the three pools
            // can't be told apart by name.
            thread.setName(decodeString("", 65));
            return thread;
        }
    }
}
