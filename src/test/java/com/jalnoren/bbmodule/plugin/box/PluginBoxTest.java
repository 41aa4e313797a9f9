/*
 * Covers the keychain plug-in that the launcher created. A value must survive XML escaping and a
 * new load, deletions and direct file edits must be picked up after a pause and resume, and files
 * are copied into and out of the folder.
 */
package com.jalnoren.bbmodule.plugin.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalnoren.bbmodule.plugin.box.po.BBKeyChainPo;
import com.jalnoren.bbmodule.plugin.box.service.PullBBUserDefaultService;
import com.jalnoren.bbmodule.system.jni.constant.ConstPlugin;
import com.jalnoren.bbmodule.system.jni.plugin.manager.BaseBo;
import com.ralbetec.framework.AppTestSupport;
import com.ralbetec.framework.FrameworkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The keychain: PluginBox as the launcher loaded it, kept in <sdcard>/com.ralbetec.jalnoren/b.b. */
@RunWith(RobolectricTestRunner.class)
public class PluginBoxTest {

    private File folder;
    private ActivityController<FrameworkActivity> launcher;
    private PluginBox box;

    @Before
    public void startGame() {
        folder = new File(Environment.getExternalStorageDirectory(), "com.ralbetec.jalnoren");
        launcher = AppTestSupport.launch();
        // This is the instance the launcher registered, so its pause and resume follow launcher.
        box = (PluginBox) BaseBo.plugins.get(ConstPlugin.NAME_BOX);
    }

    @Test
    public void keychainIsCreatedKeptAndReadBackByANewLoad() throws Exception {
        File file = new File(folder, "b.b");
        assertTrue(file.isFile());
        // Launching alone creates the file, with bband_init set to "0".
        assertEquals("0", box.getKeyChain("bband_init"));

        // Quotes, ampersand, angle brackets, a newline, non-ASCII text and edge spaces must all
        // round-trip through the XML file unchanged.
        String tricky = "<a href=\"x\">Tom & 'Jerry'</a>\n  ü 中文  ";
        box.setKeyChain("key <&>\"'", tricky);
        // An empty key is refused and never reaches the file.
        box.setKeyChain("", "refused");
        String saved = Files.readString(file.toPath(), StandardCharsets.UTF_8);
        assertTrue(saved.contains("<keychain>"));
        assertFalse(saved.contains("refused"));

        // A separate instance reads only from the file, which shows the values were written.
        PluginBox fresh = new PluginBox();
        fresh.load();
        assertEquals(tricky, fresh.getKeyChain("key <&>\"'"));
        assertTrue(fresh.containsKeyChain("bband_init"));
        assertFalse(fresh.containsKeyChain(""));
        // Even so, an empty key reads as "" rather than null, unlike the missing key in the next
        // test.
        assertEquals("", fresh.getKeyChain(""));
    }

    @Test
    public void deletedKeyStaysDeletedAfterAResume() {
        box.setKeyChain("coins", "40");
        assertTrue(box.deleteKeyChain("coins"));
        assertFalse(box.deleteKeyChain(""));

        // The pause and resume reload from the file, so the value stays gone only if the deletion
        // was saved.
        launcher.pause().resume();
        assertFalse(box.containsKeyChain("coins"));
        assertNull(box.getKeyChain("coins"));
    }

    @Test
    public void resumeReadsTheFileAgain() throws Exception {
        box.setKeyChain("coins", "40");
        BBKeyChainPo saved = new BBKeyChainPo();
        saved.getInfos().put("coins", "41");
        // saveKeyChain closes this stream itself. The box keeps its cached 40 until the resume
        // reloads the file.
        PullBBUserDefaultService.saveKeyChain(saved, new FileOutputStream(new File(folder, "b.b")));
        assertEquals("40", box.getKeyChain("coins"));

        launcher.pause().resume();
        assertEquals("41", box.getKeyChain("coins"));
    }

    @Test
    public void streamsAreCopiedIntoTheBoxAndBackOut() throws Exception {
        File photo = new File(folder.getParentFile(), "photo.png");
        Files.write(photo.toPath(), new byte[] {9, 8, 7, 6});

        assertTrue(box.saveKeychainStream("avatar", photo.getPath()));
        File kept = new File(box.getKeyChain("avatar"));
        // The copy lands in bbtemp under the game folder and keeps the .png extension, and its
        // path is the stored value.
        assertEquals(new File(folder, "bbtemp"), kept.getParentFile());
        assertTrue(kept.getName().endsWith(".png"));

        File out = new File(folder.getParentFile(), "restored.png");
        assertTrue(box.loadKeychainStream("avatar", out.getPath()));
        assertEquals(4, Files.readAllBytes(out.toPath()).length);
        assertEquals(9, Files.readAllBytes(out.toPath())[0]);

        // A missing key and a missing source file both return false.
        assertFalse(box.loadKeychainStream("missing", out.getPath()));
        assertFalse(box.saveKeychainStream("avatar", new File(folder, "none.png").getPath()));
    }
}
