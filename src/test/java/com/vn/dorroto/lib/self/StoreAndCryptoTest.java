/*
 * Round-trips data through the lib's storage and conversion helpers: typed and serialized values
 * in SavedStore, file and stream encryption in CryptoUtils and the XOR helper, FileUtils checks,
 * copies and deletes, and the ad device and package lists saved locally. It also checks Toaster's
 * duplicate suppression and TextJustification's line padding. Files are written into a
 * TemporaryFolder through the file helper, and some tests read the real clock or wait on
 * background work.
 */
package com.vn.dorroto.lib.self;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.telladex.adsnetworkmodule.apis.AdsDevice;
import com.telladex.adsnetworkmodule.apis.AdsPackage;
import com.vn.dorroto.lib.self.encrypt.CryptoException;
import com.vn.dorroto.lib.self.encrypt.CryptoUtils;
import com.vn.dorroto.lib.self.encrypt.xor.XorEncryption;
import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.lib.self.utils.TextJustification;
import com.vn.dorroto.lib.self.utils.Toaster;
import com.vn.dorroto.screenoff.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SavedStore, the ciphers, lib FileUtils, the ads data helpers, Toaster and TextJustification. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndCryptoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String name, String text) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    @Test
    public void savedStoreKeepsEachTypeAndObjects() throws Exception {
        SavedStore.saveString("s", "text");
        SavedStore.saveBoolean("b", true);
        SavedStore.saveInt("i", 7);
        // 2 to the 40th power, 1,099,511,627,776, does not fit in an int, so this checks that the
        // full long survives.
        SavedStore.saveLong("l", 1L << 40);
        assertEquals("text", SavedStore.getString("s", null));
        assertTrue(SavedStore.getBoolean("b", false));
        assertEquals(7, SavedStore.getInt("i", 0));
        assertEquals(1L << 40, SavedStore.getLong("l", 0));
        // A missing key returns the supplied default, and clear makes a saved key missing again.
        assertEquals(-1, SavedStore.getInt("missing", -1));
        SavedStore.clear("s");
        assertEquals("def", SavedStore.getString("s", "def"));

        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        // An ArrayList is stored as an object and read back equal, while an unknown key yields
        // null.
        SavedStore.saveObject("o", list);
        assertEquals(list, SavedStore.getObject("o"));
        assertNull(SavedStore.getObject("missingObject"));
    }

    @Test
    public void aesRoundTripsFilesAndStreamsAndRefusesBadKey() throws Exception {
        // A 16-character key. The 5-character key below is refused with CryptoException, and so is
        // a source file that does not exist.
        String key = "0123456789abcdef";
        File plain = file("plain.txt", "secret note");
        File enc = tmp.newFile("enc");
        File dec = tmp.newFile("dec");
        CryptoUtils.encrypt(key, plain, enc);
        // The encrypted file must differ from the plain bytes, and decrypting to a file or from a
        // stream both give the text back.
        assertFalse(Arrays.equals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(enc.toPath())));
        CryptoUtils.decrypt(key, enc, dec);
        assertEquals("secret note", new String(Files.readAllBytes(dec.toPath())));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CryptoUtils.decrypt(key, new ByteArrayInputStream(Files.readAllBytes(enc.toPath())), out);
        assertEquals("secret note", out.toString());

        assertThrows(CryptoException.class, () -> CryptoUtils.encrypt("short", plain, enc));
        assertThrows(CryptoException.class, () -> CryptoUtils.encrypt(key, new File(tmp.getRoot(), "none"), enc));

        // Applying xorMessage twice with the same key restores the text, and a null message gives
        // null.
        String x = XorEncryption.xorMessage("hello world", "k3y");
        assertNotEquals("hello world", x);
        assertEquals("hello world", XorEncryption.xorMessage(x, "k3y"));
        assertNull(XorEncryption.xorMessage(null, "k3y"));
    }

    @Test
    public void fileUtilsChecksDeletesAndCopies() throws Exception {
        FileUtils fu = FileUtils.INSTANCE;
        File a = file("a.txt", "A");
        File b = file("b.txt", "B");
        assertTrue(fu.isFileValid(a.getPath()));
        assertFalse(fu.isFileValid(""));
        assertFalse(fu.isFileValid((File) null));
        assertFalse(fu.isFileValid(new File(tmp.getRoot(), "none")));

        File copy = new File(tmp.getRoot(), "copy.txt");
        // copyFile only returns an Observable: the copy does not exist until blockingFirst
        // subscribes. A missing source emits false instead of throwing.
        io.reactivex.Observable<Boolean> copying = fu.copyFile(a, copy);
        assertFalse(copy.exists());
        assertTrue(copying.blockingFirst());
        assertEquals("A", new String(Files.readAllBytes(copy.toPath())));
        assertFalse(fu.copyFile(new File(tmp.getRoot(), "none"), copy).blockingFirst());

        // A path that does not exist is skipped, while a.txt is deleted.
        fu.deleteFiles(Arrays.asList(tmp.getRoot() + "/none", a.getPath()));
        assertFalse(a.exists());
        File dir = tmp.newFolder("dir");
        file("dir/c.txt", "C");
        // deleteAllFiles finishes in the background, so the test polls until the file and the
        // non-empty folder are gone. The missing entry is ignored, and copy.txt is left in place.
        fu.deleteAllFiles(Arrays.asList(b, dir, new File(tmp.getRoot(), "none")));
        TestSupport.idleUntil(() -> !b.exists() && !dir.exists());
        assertTrue(copy.exists());

        // Extensions match regardless of case, as with JPG and Mov, and a null path is not an
        // image.
        assertTrue(fu.isImageFile("/x/photo.JPG"));
        assertFalse(fu.isImageFile("/x/clip.mp4"));
        assertFalse(fu.isImageFile(null));
        assertTrue(fu.isVideoFile("clip.Mov"));
        assertFalse(fu.isVideoFile("photo.png"));
    }

    @Test
    public void adsDevicesAndPackagesRoundTrip() {
        SavedStore.clear("PREFS_ADS_DEVICE");
        assertTrue(AdsDevice.Companion.loadLocal().isEmpty());
        List<AdsDevice> devices = Arrays.asList(new AdsDevice(1, "dev1", "p.one"), new AdsDevice(2, "dev2", "p.two"));
        AdsDevice.Companion.saveLocal(devices);
        // Saving null keeps the list saved just before, so loadLocal still returns both devices.
        AdsDevice.Companion.saveLocal(null);
        assertEquals(devices, AdsDevice.Companion.loadLocal());

        AdsPackage.Companion.saveLocal(Arrays.asList(new AdsPackage(3, "p.three", 9)));
        AdsPackage loaded = AdsPackage.Companion.loadLocal().get(0);
        assertEquals(3, loaded.getId());
        assertEquals("p.three", loaded.getPackageName());
        assertEquals(9, loaded.getMark());
    }

    @Test
    public void toasterDropsARepeatWithinFourSeconds() throws Exception {
        // The nanoTime suffix keeps this message distinct from any toast shown earlier in the run.
        String msg = "toast " + System.nanoTime();
        Toaster.show(Toaster.ToastType.SHORT, msg);
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        // A repeat of the same text within four seconds is dropped, even though the type changes
        // from SHORT to LONG.
        Toaster.show(Toaster.ToastType.LONG, msg);
        assertEquals(1, ShadowToast.shownToastCount());
        Thread.sleep(4100); // Toaster reads the real clock
        Toaster.show(Toaster.ToastType.LONG, msg);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void textJustificationPadsLinesToTheWidth() {
        TextView tv = new TextView(BaseApplication.getApplication());
        tv.setText("aa bb cc dd ee ff gg");
        // The width fits aa bb cc plus one more letter, so the first line must break before dd and
        // be padded toward this width.
        float width = tv.getPaint().measureText("aa bb cc d");
        TextJustification.justify(tv, width);
        String result = tv.getText().toString();
        // Collapsing whitespace restores the original words, so justification only adds spaces.
        assertEquals("aa bb cc dd ee ff gg", result.replaceAll("\\s+", " "));
        String first = result.substring(0, result.indexOf("dd")).trim();
        assertTrue(result.startsWith("aa "));
        assertTrue(tv.getPaint().measureText(first) > tv.getPaint().measureText("aa bb cc"));
        // The padded first line is wider than its bare words yet no wider than the target width.
        assertTrue(tv.getPaint().measureText(first) <= width);
    }
}
