/*
 * Robolectric tests for the static entry points of EgameJNICallback. They cover the exit question,
 * the more-games link, the pay web view, loading the native library and reading an APK's signature
 * entry. Some entry points take the game activity directly, and others find it in a map.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import cn.egame.terminal.paysdk.jni.EgameJNICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest extends SdkTestSupport {

    private Map gameActivity() {
        // The Map-taking entry points look up the game's activity under the key activity.
        return Collections.singletonMap("activity", activity);
    }

    private void answerExit(int button) {
        EgameJNICallback.exit(gameActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Each call opens a fresh exit dialog. Idling before the click lets the dialog appear, and
        // idling after it lets the answer take effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitAsksFirst() {
        answerExit(AlertDialog.BUTTON_NEGATIVE);
        // A negative answer closes the dialog and leaves the game running; only a positive answer
        // finishes the activity.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
        answerExit(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGameOpensThePlatformsList() {
        EgameJNICallback.moreGame(gameActivity());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The port changes from run to run, so only the host and the path are fixed.
        assertTrue(view.getDataString().matches("http://127\\.0\\.0\\.1:\\d+/games"));
    }

    private WebView payView(String payInfo) {
        EgameJNICallback.createPayView(activity, payInfo);
        shadowOf(Looper.getMainLooper()).idle();
        return find(latestDialog().getWindow().getDecorView(), WebView.class);
    }

    @Test
    public void payViewLoadsAnAddressAndShowsOtherTextAsHtml() {
        // An http or https address is loaded as a URL. Any other text, even text holding an ftp
        // address, is loaded as HTML data and no URL is loaded, as UrlChecker decides.
        assertEquals("https://127.0.0.1/pay?id=1", shadowOf(payView("https://127.0.0.1/pay?id=1")).getLastLoadedUrl());
        WebView page = payView("<b>pay</b> ftp://127.0.0.1/x");
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertEquals("<b>pay</b> ftp://127.0.0.1/x", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void loadLibraryIsTrueWithoutOneAndFalseWhereTheJvmCantLoadIt() throws Exception {
        // With no library file on disk, loading counts as done. An empty file at the expected ABI
        // path makes the load fail, so the method returns false.
        assertTrue(EgameJNICallback.loadLibrary(activity));
        File libs = new File(activity.getFilesDir().getParent(), "egame/egame_1/libs/" + Build.CPU_ABI);
        assertTrue(libs.mkdirs());
        assertTrue(new File(libs, "libegame_unins.so").createNewFile());
        assertFalse(EgameJNICallback.loadLibrary(activity));
    }

    /**
     * Writes a zip with one entry into the cache directory and returns its path for
     * getApkSignature to open.
     */
    private String apk(String entry, byte[] content) throws IOException {
        File apk = File.createTempFile("game", ".apk", activity.getCacheDir());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content);
        }
        return apk.getPath();
    }

    @Test
    public void apkSignatureIsDecryptedFromItsEntry() throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // The signature entry is DES/ECB with PKCS5 padding under CryptoUtil.key. The test
        // encrypts known text and expects getApkSignature to return it as plain text.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(CryptoUtil.key)));
        String text = "SHA1:3F2A9C0B7D41E8F2A6C3B95D0E7F1A2B4C6D8E0F:SHA256:5A7C9E1B3D5F7A9C";
        byte[] signature = cipher.doFinal(text.getBytes());
        assertEquals(text, EgameJNICallback.getApkSignature(apk("assets/egame/Signature", signature)));
        // An APK without the assets/egame/Signature entry gives null, while a file that does not
        // exist throws an IOException.
        assertNull(EgameJNICallback.getApkSignature(apk("assets/other", signature)));
        try {
            EgameJNICallback.getApkSignature(new File(activity.getCacheDir(), "none.apk").getPath());
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
            // a missing APK
        }
    }
}
