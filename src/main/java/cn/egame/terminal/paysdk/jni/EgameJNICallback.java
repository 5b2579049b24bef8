/*
 * Static entry points that forward to other code. init, pay, exit and moreGame go to EgamePayImpl,
 * loadLibrary goes to EgamePayPrivateProtocol, and createPayView posts a PayViewTask or PayWebTask
 * to the UI thread. getApkSignature reads and decrypts one fixed entry from an APK file.
 */
package cn.egame.terminal.paysdk.jni;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.egame.terminal.paysdk.CryptoUtil;
import cn.egame.terminal.paysdk.EgameKeep;
import cn.egame.terminal.paysdk.EgamePayImpl;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdk.PayViewTask;
import cn.egame.terminal.paysdk.PayWebTask;
import cn.egame.terminal.paysdk.UrlChecker;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EgameJNICallback implements EgameKeep {

  public static boolean sSdkVerifyResult = true;

  public static Object exit(Map param) {
    EgamePayImpl.exit(param);
    return null;
  }

  /**
   * Walks the APK's entries as a JarFile until it finds the entry "assets/egame/Signature". It
   * reads at most 1024 bytes, decrypts them with CryptoUtil.key and builds a String with the
   * platform default charset. If no such entry exists it returns null.
   */
  public static String getApkSignature(String apkPath) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    String signatureMfContent = null;
    JarFile jf = new JarFile(apkPath);
    Enumeration<JarEntry> apkEntry = jf.entries();

    String signFileName = "assets/egame/Signature";
    String name;
    while (apkEntry.hasMoreElements()) {
      JarEntry itemEntry = apkEntry.nextElement();
      name = itemEntry.getName();
      if (!itemEntry.isDirectory()) {
        if (name.equals(signFileName)) {
          InputStream is = jf.getInputStream(itemEntry);
          byte[] tmp = new byte[1024];
          int len = 0;
          // Each read fills the space left in the buffer. The loop ends at end of stream (-1), or
          // when the buffer is full, because a request for 0 bytes returns 0; content past 1024
          // bytes is ignored.
          for (int n; (n = is.read(tmp, len, tmp.length - len)) > 0; ) {
            len += n;
          }
          is.close();
          signatureMfContent = new String(CryptoUtil.decrypt(tmp, 0, len, CryptoUtil.key));
          break;
        }
      }
    }
    return signatureMfContent;
  }

  /**
   * Any Exception or Error from EgamePayImpl.init is replaced by a new Exception with a fixed
   * message, without the original as its cause, and rethrown unchecked.
   */
  public static void init(Context context) {
    try {
      EgamePayImpl.init(context);
    } catch (Exception e) {
      Log.d("cca", "catch exception");
      throw throwUnchecked(new Exception("init exception"));
    } catch (Error e) {
      Log.d("cca", "catch error");
      throw throwUnchecked(new Exception("init error"));
    }
  }
  
  public static boolean loadLibrary(Context context) {
    return EgamePayPrivateProtocol.loadSdkLibraries(context);
  }

  /**
   * UrlChecker.isUrl picks PayViewTask for a URL and PayWebTask for anything else. Either way the
   * task only runs later on the UI thread, and the method returns null at once.
   */
  public static Object createPayView(Activity act,String payInfo){
    if(UrlChecker.isUrl(payInfo)) {
      PayViewTask  v=new PayViewTask(act,payInfo);
      act.runOnUiThread(v);

    }else{
      PayWebTask p=new PayWebTask(act,payInfo);
      act.runOnUiThread(p);
    }

    return null;
  }

  public static Object moreGame(Map param) {
    EgamePayImpl.moreGame(param);
    return null;
  }

  public static void pay(Context context, Map infoMap, EgamePayListener listener) {
    EgamePayImpl.pay(context, infoMap, listener);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the throwable passes through unchanged. The
    // RuntimeException return type lets callers write "throw throwUnchecked(...)" to satisfy the
    // compiler.
    throw (T) thrown;
  }
}
