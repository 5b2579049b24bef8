/*
 * Loads the SDK's native libraries from the app's private data directory and declares native
 * methods that those libraries supply. getCurrentSdkDir finds the directory. loadSdkLibraries
 * loads each library found there through a reflective Runtime.load bound to
 * EgameFileUtils.sClassLoader. Under JNI, calling a native method before its library is loaded
 * throws UnsatisfiedLinkError, so loading must come first.
 */
package cn.egame.terminal.paysdk.jni;

import android.content.Context;
import android.os.Build;

import cn.egame.terminal.paysdk.EgameFileUtils;
import cn.egame.terminal.paysdk.EgameKeep;
import cn.egame.terminal.paysdk.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EgamePayPrivateProtocol implements EgameKeep {

    public static final int SDK_TYPE_TEST = 0;
    public static final int SDK_TYPE_EGAME_PAY = 1;
    public static final int SDK_TYPE_APAY = 2;


    /**
     * Runtime.load(String, ClassLoader) is not public, so it is fetched by reflection and made
     * accessible. Passing the class loader ties the library to it, so native methods of classes
     * loaded by that loader can bind to it.
     */
    private static void loadNativeLibrary(String path, DexClassLoader dexClassLoader) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Runtime runtime = Runtime.getRuntime();
        Method load = Runtime.class.getDeclaredMethod("load", String.class, ClassLoader.class);
        load.setAccessible(true);
        load.invoke(runtime, path, dexClassLoader);
    }

    /**
     * 加载当前sdk目录下的so库
     *
     * @param context
     */
    protected static boolean loadSdkLibraries(Context context) {
        boolean success = true;
        String securityLibraryPath = getCurrentSdkDir(context) + File.separator + "libs" + File.separator + Build.CPU_ABI + File.separator + "libegamepay_private_dr2.so";
        String unInsLibraryPath = getCurrentSdkDir(context) + File.separator + "libs" + File.separator + Build.CPU_ABI + File.separator + "libegame_unins.so";
        String mmLibraryPath = getCurrentSdkDir(context) + File.separator + "libs" + File.separator + Build.CPU_ABI + File.separator + "libypiap.so";

        File securityFile = new File(securityLibraryPath);
        File unInsFile = new File(unInsLibraryPath);
        File mmFile = new File(mmLibraryPath);

        // Libraries load in a fixed order, and a missing file is simply skipped. The first
        // exception stops the remaining loads and makes the result false. A sClassLoader that is
        // not a DexClassLoader fails the cast and is caught the same way.
        try {
            if (securityFile.exists() && securityFile.isFile()) {
                loadNativeLibrary(securityFile.getAbsolutePath(),
                        (DexClassLoader) EgameFileUtils.sClassLoader);
                Logger.log("load egame so: " + securityLibraryPath);
            }
            if (unInsFile.exists() && unInsFile.isFile()) {
                loadNativeLibrary(unInsFile.getAbsolutePath(),
                        (DexClassLoader) EgameFileUtils.sClassLoader);
                Logger.log("load unins so: " + unInsLibraryPath);
            }
            if (mmFile.exists() && mmFile.isFile()) {
                loadNativeLibrary(mmFile.getAbsolutePath(),
                        (DexClassLoader) EgameFileUtils.sClassLoader);
                Logger.log("load mm so: " + mmLibraryPath);
            }
        } catch (Exception e) {
            Logger.log(e);
            success = false;
        }
        return success;
    }

    /**
     * Implemented in the libraries loaded by loadSdkLibraries.
     */
    public static native String pay(Context context, long timestamp, String channelPayCode, String payInfo, String sdkVersion, String clientInfo, Object extra);

    public static native int verifyApk(Context context);

    public static native String getChannelId(Context context);

    /**
     * Builds <parent of getFilesDir()>/egame, then appends whatever name EgameFileUtils.findFile
     * returns when searching that directory for "egame".
     */
    public static String getCurrentSdkDir(Context context) {
        String libsDir = context.getFilesDir().getParent() + File.separator + "egame";
        String currentLibsDir = EgameFileUtils.findFile(libsDir, "egame", null);
        currentLibsDir = libsDir + File.separator + currentLibsDir;
        return currentLibsDir;
    }
}
