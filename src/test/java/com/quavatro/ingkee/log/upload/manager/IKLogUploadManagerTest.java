/*
 * Drives the log upload manager's singleton against a LocalBackend started for each test. The
 * manager's dialog is replaced by one built on a Robolectric activity, so its progress and status
 * text can be read. upload calls manager.upload with a callback that stores the JSON result
 * string, then pumps DartSide until a result arrives or 10 s pass. Tests then unzip the bytes the
 * backend received, check the parameters of the token request, and call collectFiles and zipFiles
 * directly to check how entries are numbered.
 */
package com.quavatro.ingkee.log.upload.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import app.shared.modules.logupload.core.utils.FileDigest;
import backend.ApiRequest;
import backend.Backend;
import backend.LogUploadApi;
import backend.LogUploads;
import com.maila.buylive.DartSide;
import com.maila.buylive.LocalBackend;
import com.quavatro.ingkee.log.upload.R;
import com.quavatro.ingkee.log.upload.ui.IKLogUploadDialog;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IKLogUploadManagerTest {
    /**
     * TemporaryFolder makes fresh folders for each test and deletes them afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The singleton outlives each test, so setUp and tearDown swap its uploadDialog field in and
     * out.
     */
    private final IKLogUploadManager manager = IKLogUploadManager.getInstance();
    private Backend backend;
    private IKLogUploadDialog dialog;
    /**
     * Volatile so the polling loop sees the value the callback writes, even if the callback runs
     * on another thread.
     */
    private volatile String result;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        dialog = new IKLogUploadDialog(Robolectric.buildActivity(Activity.class).setup().get());
        manager.uploadDialog = dialog;
    }

    @After
    public void tearDown() {
        // Cleared so the next test never finds a dialog from a destroyed activity.
        manager.uploadDialog = null;
        backend.stop();
    }

    /**
     * Every folder holds a file named app.log, so uploads of two folders contain equal file names.
     */
    private File dir(String name, String log) throws Exception {
        File d = tmp.newFolder(name);
        Files.write(new File(d, "app.log").toPath(), log.getBytes(StandardCharsets.UTF_8));
        return d;
    }

    private JSONObject upload(ArrayList<String> paths) throws Exception {
        // The "42" turns up as the uid query parameter of the token request, and "logs" as the
        // prefix of the upload task.
        manager.upload(RuntimeEnvironment.getApplication(), "logs", "42", paths, r -> result = r);
        for (long end = System.currentTimeMillis() + 10000; result == null && System.currentTimeMillis() < end; ) {
            DartSide.pause(20);
            // Idling also runs callbacks posted to the main thread, such as dialog updates.
            DartSide.idle();
        }
        return new JSONObject(result);
    }

    private static Map<String, String> unzip(byte[] zip) throws Exception {
        // A LinkedHashMap keeps the zip's entry order, so equality checks the order as well as the
        // contents.
        Map<String, String> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    @Test
    public void uploadsTwoLogsAsOneZip() throws Exception {
        JSONObject r = upload(new ArrayList<>(Arrays.asList(dir("a", "first").getPath(), dir("b", "second").getPath())));
        assertEquals(0, r.getInt("code"));
        LogUploads.Upload up = backend.state.logUploads.received.get(0);
        Map<String, String> want = new LinkedHashMap<>();
        // Each entry is prefixed with its 1-based position in path order, which keeps two files
        // named app.log apart.
        want.put("1_app.log", "first");
        want.put("2_app.log", "second");
        assertEquals(want, unzip(up.data));
        ApiRequest token = backend.received.stream().filter(q -> q.path.equals(LogUploadApi.TOKEN_PATH)).findFirst().get();
        String md5 = new JSONArray(token.params.get("resource")).getJSONObject(0).getString("md5");
        // The token's md5 is the Base64 form of the raw MD5 digest of the zip bytes, not a hex
        // string.
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(up.data)), md5);
        assertEquals("42", token.query.get("uid"));
        assertTrue(up.task.startsWith("logs/"));
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.dialog_log_upload_progress)).getText().toString());
        assertEquals("upload success", ((TextView) dialog.findViewById(R.id.dialog_log_upload_content)).getText().toString());
    }

    @Test
    public void tokenErrorReachesTheCallbackAsFailure() throws Exception {
        // With a 10-byte limit, the token request is refused, the callback gets code -1 with the
        // backend's error message, and no upload arrives.
        backend.state.logUploads.maxBytes = 10;
        JSONObject r = upload(new ArrayList<>(Arrays.asList(dir("a", "a log longer than ten bytes").getPath())));
        assertEquals(-1, r.getInt("code"));
        assertTrue(r.getString("msg"), r.getString("msg").contains("1003 file too large"));
        assertTrue(backend.state.logUploads.received.isEmpty());
    }

    @Test
    public void emptyListUploadsAnEmptyZip() throws Exception {
        // An empty path list still succeeds and uploads a zip with no entries.
        assertEquals(0, upload(new ArrayList<>()).getInt("code"));
        assertTrue(unzip(backend.state.logUploads.received.get(0).data).isEmpty());
    }

    @Test
    public void digestIsTheFilesMd5AndNullWhenUnreadable() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // The digest is checked in hex form, and a file that does not exist yields null instead of
        // an exception.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileDigest.toHexString(FileDigest.digest(f)));
        assertNull(FileDigest.digest(new File(tmp.getRoot(), "missing")));
    }

    @Test
    public void zipNumbersEntriesSoEqualNamesStayApart() throws Exception {
        File a = dir("a", "x");
        File b = dir("b", "y");
        new File(b, "sub").mkdir();
        Files.write(new File(b, "sub/app.log").toPath(), "z".getBytes(StandardCharsets.UTF_8));
        File out = tmp.newFile("out.zip");
        // The manager's fileList is emptied before each collectFiles call, and each result is
        // copied into a separate list before the next clear.
        manager.fileList.clear();
        ArrayList<File> files = new ArrayList<>(manager.collectFiles(a.getPath()));
        manager.fileList.clear();
        files.addAll(manager.collectFiles(b.getPath()));
        manager.zipFiles(out, files, false, null);
        // b's sub folder is collected as well, so the three files all named app.log become 1_, 2_
        // and 3_ in collection order.
        assertEquals(Arrays.asList("1_app.log", "2_app.log", "3_app.log"), new ArrayList<>(unzip(Files.readAllBytes(out.toPath())).keySet()));
    }
}
