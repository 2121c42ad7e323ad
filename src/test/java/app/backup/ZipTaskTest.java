package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.settings.callbacks.ZipCreateListener;
import app.settings.callbacks.ZipExtractListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.diary.util.MainActivityTestBase.await;

/** The backup archive: what ZipTask packs, UnzipTask restores, and entries leaving the target are skipped. */
@RunWith(RobolectricTestRunner.class)
public class ZipTaskTest {

    @Test
    public void zipRoundTripSkipsEntriesOutsideTheTarget() throws Exception {
        File root = Files.createTempDirectory("diary").toFile();
        File photo = new File(root, "photos/IMG_1.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        File zip = new File(root, "backup.zip");
        int[] result = {0, 0};
        new ZipTask(new ZipCreateListener() {
            @Override public void onZipStarted() { }
            @Override public void onZipFinished(int code) { result[0] = code; }
        }, root.getPath(), new File[] {photo}, zip).execute();
        await(() -> result[0] != 0);
        assertEquals(20, result[0]);
        File evil = new File(root, "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write(9);
            out.putNextEntry(new ZipEntry("database/rateyourday"));
            out.write(8);
        }
        File target = new File(root, "restore");
        for (File archive : new File[] {zip, evil}) {
            result[1] = 0;
            new UnzipTask(new ZipExtractListener() {
                @Override public void onExtractStarted() { }
                @Override public void onExtractFinished(int code) { result[1] = code; }
            }, archive, target).execute();
            await(() -> result[1] != 0);
            assertEquals(20, result[1]);
        }
        assertEquals(3, new File(target, "photos/IMG_1.jpg").length());
        assertEquals(1, new File(target, "database/rateyourday").length());
        assertFalse(new File(root, "outside.txt").exists());
    }
}
