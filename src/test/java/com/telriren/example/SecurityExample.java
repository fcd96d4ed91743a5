/*
 * Calls each public entry point of the library once inside a Robolectric application and prints
 * what it gets back. It works as a walkthrough with no assertions. The context is stored first.
 * The executor jobs and the keyguard collection are each waited for on a latch before the next
 * step, and the two launchers run last, after the clock is moved forward. The ELF file read can be
 * changed with the elf.path system property.
 */
package com.telriren.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.telriren.android.collector.wifi.WifiHook;
import com.telriren.android.collector.wifi.registry.WifiHookRegistry;
import com.telriren.android.debug.DebugFlags;
import com.telriren.android.device.collector.BaseInfoCollector;
import com.telriren.android.device.collector.CollectorCallback;
import com.telriren.android.device.remote.IRemoteService;
import com.telriren.android.device.remote.KeyguardInfoCollector;
import com.telriren.android.device.remote.RemoteInfoService;
import com.telriren.android.elf.reader.ElfReader;
import com.telriren.android.executor.ExecutorManager;
import com.telriren.android.network.wifi.NetworkInfoProvider;
import com.telriren.android.reflect.HookDispatcher;
import com.telriren.android.reflect.MethodDescriptor;
import com.telriren.android.shell.common.HelperJNI;
import com.telriren.android.shell.inter.InvokeHandler;
import com.telriren.mobrisk.TDRiskCaptchaCallback;
import com.telriren.mobrisk.TDRiskLivenessCallback;
import com.telriren.mobrisk.TDRiskOption;
import com.telriren.mobrisk.launch.CaptchaLauncher;
import com.telriren.mobrisk.launch.LivenessLauncher;
import com.telriren.mobrisk.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// What an app does with the library, run under Robolectric as its host:
// mvn -B test -Dtest=SecurityExample [-Delf.path=/path/to/lib.so]
@RunWith(RobolectricTestRunner.class)
public class SecurityExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before everything else, so code that reads ContextHolder later gets the application
        // instead of null.
        ContextHolder.setContext(app);

        DebugFlags.enableAll();
        print("DebugFlags.enableAll: log=" + DebugFlags.logEnabled + " dump=" + DebugFlags.dumpEnabled
                + " trace=" + DebugFlags.traceEnabled);

        // One job per entry point. The wait below is capped at five seconds and its result is
        // ignored, so a job that never runs only loses its printed line.
        final CountDownLatch ran = new CountDownLatch(3);
        ExecutorManager.execute(job("ExecutorManager.execute", ran));
        ExecutorManager.executeCached(job("ExecutorManager.executeCached", ran));
        ExecutorManager.postToHandler(job("ExecutorManager.postToHandler", ran));
        ran.await(5, TimeUnit.SECONDS);

        // Prints signatures for a method with no parameters and two with two primitive parameters
        // each, showing how parameter types are added after the class and method names.
        print("MethodDescriptor.buildSignature: " + MethodDescriptor.buildSignature(Object.class.getMethod("hashCode")));
        print("MethodDescriptor.buildSignature: " + MethodDescriptor.buildSignature(
                String.class.getMethod("substring", int.class, int.class)));
        print("MethodDescriptor.buildSignature: " + MethodDescriptor.buildSignature(
                Math.class.getMethod("max", long.class, long.class)));

        // Falls back to the running JVM's java launcher when elf.path is not given.
        String elfPath = System.getProperty("elf.path", System.getProperty("java.home") + "/bin/java");
        ElfReader reader = new ElfReader(new File(elfPath));
        print("ElfReader.readNeededLibraries " + elfPath + ": " + reader.readNeededLibraries());
        // Closed once its list has been read, before the next reader is tried.
        reader.close();
        try {
            // The missing path throws from the constructor, so no reader exists that would need
            // closing.
            new ElfReader(new File(elfPath + ".missing"));
        } catch (IllegalArgumentException e) {
            print("ElfReader on a missing file: " + e);
        }

        final CountDownLatch collected = new CountDownLatch(1);
        // As in DeviceRemoteTest, the executor is null, and the callback prints from whichever
        // thread delivers it.
        new KeyguardInfoCollector(app, new CollectorCallback() {
            @Override
            public void onCollected(BaseInfoCollector collector) {
                print("KeyguardInfoCollector.collectAsync: locked=" + collector.isKeyguardLocked()
                        + " lockInfo=" + collector.getLockInfo() + " on pool thread=" + !isMain());
                collected.countDown();
            }
        }).collectAsync(null);
        // Waits at most five seconds so that the keyguard line prints before the remote query
        // output.
        collected.await(5, TimeUnit.SECONDS);

        // The service's descriptor is the hidden string Proxy writes, which reads as "" in this build.
        IRemoteService service = IRemoteService.Stub.asInterface(new RemoteInfoService(""));
        // In the tag:params@id form that DeviceRemoteTest checks, this prints
        // device:{"fields":1}@id-1.
        print("IRemoteService.queryInfo: " + service.queryInfo("device", "{\"fields\":1}", "id-1"));
        print("IRemoteService.queryInfo: " + service.queryInfo("risk", "{}", "id-2"));

        // HelperJNI is the class whose static methods the provider's reads call by name.
        NetworkInfoProvider provider = new NetworkInfoProvider(HelperJNI.class);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        print("NetworkInfoProvider.getLocationInfo: " + provider.getLocationInfo(app,
                (LocationManager) app.getSystemService(Context.LOCATION_SERVICE)));
        print("NetworkInfoProvider.readWifiInfo: " + provider.readWifiInfo(wifi.getConnectionInfo()));
        print("NetworkInfoProvider.readWifiState: " + provider.readWifiState(wifi));
        print("NetworkInfoProvider.readWifiDetail: " + provider.readWifiDetail(wifi.getConnectionInfo()));

        print("HookDispatcher.readSettingOrDefault: " + HookDispatcher.readSettingOrDefault(app, "adb_enabled", "0"));
        // An empty name and a handler that returns null; whatever invokeDefault returns is
        // printed.
        print("HookDispatcher.invokeDefault: " + HookDispatcher.invokeDefault("", new InvokeHandler() {
            @Override
            public Object invoke(int code, Object[] args) {
                return null;
            }
        }));
        // Registered just before resetState so that the reset prints this line. The registry keeps
        // the hook for the rest of the process.
        WifiHookRegistry.register(new WifiHook() {
            @Override
            public void reset() {
                print("HookDispatcher.resetState: registered WifiHook reset");
            }
        });
        HookDispatcher.resetState();

        // Only some fields are set; the rest keep their defaults of null, false and -1.
        TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("demo");
        option.setPartnerKey("demo-key");
        option.setAppName("example");
        option.setLanguage("1");
        option.setCountry("cn");
        option.setOpenLog(true);
        option.setShowReadyPage(true);
        option.setLivenessDetectionThreshold("medium");
        option.setLivenessHttpTimeOut(15000);
        // setup takes the activity through create, start and resume before it is handed to the
        // launchers.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device has been up for a while; the launchers ignore calls within a second of the last one.
        SystemClock.sleep(2000);
        // startCaptcha takes the activity first and the option second. The launched flag read just
        // after shows whether the call got through.
        CaptchaLauncher.startCaptcha(activity, option, new TDRiskCaptchaCallback() {
            @Override
            public void onSuccess(String result) {
                print("captcha success: " + result);
            }

            @Override
            public void onFailed(int code, String msg) {
                print("captcha failed: " + code + " " + msg);
            }
        });
        print("CaptchaLauncher.startCaptcha: launched=" + CaptchaLauncher.launched);
        // startLiveness takes the option before the activity, the reverse of startCaptcha, plus a
        // URL under the reserved .invalid domain.
        LivenessLauncher.startLiveness(option, activity, "https://example.invalid/liveness", new TDRiskLivenessCallback() {
            @Override
            public void onSuccess(String result) {
                print("liveness success: " + result);
            }

            @Override
            public void onFailed(int code, String msg) {
                print("liveness failed: " + code + " " + msg);
            }
        });
        print("LivenessLauncher.startLiveness: returned");
    }

    /**
     * Builds a job that prints its name and whether it ran off the main thread, then counts down
     * the shared latch.
     */
    private static Runnable job(final String name, final CountDownLatch ran) {
        return new Runnable() {
            @Override
            public void run() {
                print(name + ": ran off the main thread=" + !isMain());
                ran.countDown();
            }
        };
    }

    /**
     * True only on the thread that owns the main looper.
     */
    private static boolean isMain() {
        return android.os.Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Plain standard output, so the lines show up in the Maven test run.
     */
    private static void print(String line) {
        System.out.println(line);
    }
}
