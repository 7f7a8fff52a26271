/*
 * Tests the file store under Config.sys_temp: saving, reading and deleting, refusing paths outside
 * the store, and mirroring to FTP. It also covers the attachment and image jobs that record paths
 * through server commands, and zipping stored files. The FTP test runs an Apache FtpServer
 * in-process and changes the static FTP settings in Config. It sets sys_affix_ftp back to "0" at
 * the end so the other tests store locally only.
 */
package com.telvazo.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kanq.cops.iface.UserInfo;
import com.telvazo.CopsTest;
import com.telvazo.tool.Config;
import com.telvazo.tool.CopsData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipFile;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

public class FileJobsTest extends CopsTest {
    final UserInfo u = user();

    static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void storeFetchAndDeleteLocally() throws Exception {
        String path = FileUtil.makePath("note.txt");
        assertTrue(path.endsWith(".txt"));
        assertEquals(0, FileUtil.saveFile(path, text("hello")));
        assertEquals("hello", read(FileUtil.getFile(path)));
        // getFile resolves a stored path against sys_temp.
        assertEquals(new File(Config.sys_temp + path), FileUtil.getFile(path));
        assertTrue(FileUtil.delFile(path));
        // Once the file is deleted, getFile returns null rather than a File that does not exist.
        assertNull(FileUtil.getFile(path));
    }

    @Test
    public void pathsLeavingTheStoreAreRefused() throws Exception {
        // The file sits one level above the store, which is where "../" from the store root leads.
        File outside = new File(new File(Config.sys_temp).getParentFile(), "outside.txt");
        Files.write(outside.toPath(), "keep".getBytes(StandardCharsets.UTF_8));
        try {
            assertNull(FileUtil.getFile("../outside.txt"));
            // A path that first goes down into a directory and then climbs out is refused too, and
            // the file is kept.
            assertFalse(FileUtil.delFile("x/../../outside.txt"));
            assertTrue(outside.exists());
        } finally {
            outside.delete();
        }
    }

    @Test
    public void storedFilesAreMirroredToFtp() throws Exception {
        File home = Files.createTempDirectory("ftphome").toFile();
        int port;
        // The socket is only used to find a free port; it is closed again so the FTP listener can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser ftpUser = new BaseUser();
        ftpUser.setName("tester");
        ftpUser.setPassword("secret");
        ftpUser.setHomeDirectory(home.getPath());
        // Only tester gets WritePermission; reader below has no authorities and so may only read.
        ftpUser.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
        factory.getUserManager().save(ftpUser);
        BaseUser reader = new BaseUser();
        reader.setName("reader");
        reader.setPassword("secret");
        reader.setHomeDirectory(home.getPath());
        factory.getUserManager().save(reader);
        org.apache.ftpserver.FtpServer ftp = factory.createServer();
        ftp.start();
        // These fields are assigned after the server is running; only sys_affix_ftp is set back in
        // the finally block.
        Config.sys_affix_ftp = "1";
        Config.sys_affix_ftp_addr = "127.0.0.1";
        Config.sys_affix_ftp_port = String.valueOf(port);
        Config.sys_affix_ftp_username = "tester";
        Config.sys_affix_ftp_password = "secret";
        try {
            // binary, with CR LF: it must come back byte for byte
            byte[] pdf = {'%', 'P', 'D', 'F', '\r', '\n', (byte) 0xe2, '\r', '\n'};
            String path = FileUtil.makePath("scan.pdf");
            // An ASCII-mode transfer would rewrite the CR LF pairs, so the byte-for-byte
            // comparison shows the upload runs in binary mode.
            assertEquals(0, FileUtil.saveFile(path, new ByteArrayInputStream(pdf)));
            // The mirror keeps the same relative path under the FTP home directory.
            File mirrored = new File(home, path);
            assertArrayEquals(pdf, Files.readAllBytes(mirrored.toPath()));
            assertTrue(new File(Config.sys_temp + path).delete());
            // The local copy was just deleted, so this content must come back from the FTP server.
            assertArrayEquals(pdf, Files.readAllBytes(FileUtil.getFile(path).toPath()));
            assertTrue(FileUtil.delFile(path));
            // delFile removes the FTP copy as well as the local one.
            assertFalse(mirrored.exists());
            String other = FileUtil.makePath("other.pdf");
            FileUtil.saveFile(other, new ByteArrayInputStream(pdf));
            // FtpUtil.deleteFile accepts a path written with backslashes.
            assertTrue(FtpUtil.deleteFile(other.replace("/", "\\")));
            assertFalse(new File(home, other).exists());
            // a user who may not write: every upload reports the refusal
            Config.sys_affix_ftp_username = "reader";
            File scan = new File(Config.sys_temp + other);
            assertFalse(FtpUtil.uploadFile(other, scan));
            // Both FtpUtil classes, in the file and tool packages, are checked.
            assertFalse(com.telvazo.tool.FtpUtil.uploadFile(other, scan));
            assertFalse(com.telvazo.tool.FtpUtil.uploadFiles(u, new File[] {scan}, new String[] {"scan.pdf"}, "", false));
            assertFalse(com.telvazo.tool.FtpUtil.addSign(new File[] {scan}, "8", "li"));
            // The file removed by delFile above stays removed locally after the refused uploads.
            assertFalse(new File(Config.sys_temp + path).exists());
        } finally {
            Config.sys_affix_ftp = "0";
            ftp.stop();
        }
    }

    @Test
    public void attachments() throws Exception {
        CopsData data = Affix.upload(u, "", new InputStream[] {text("a")}, new String[] {"a.txt"}, "3", "");
        assertEquals(0, data.m_nType);
        // The stored path is taken from the AddAffixFile command, where it follows the quoted file
        // name without quotes.
        String stored = last().replaceAll(".*AddAffixFile\\(3,'a\\.txt',(.*)\\)", "$1");
        assertEquals("a", read(FileUtil.getFile(stored)));
        Affix.getFileList(u, "", "3");
        assertSent("GetAffixView(3)");
        // delFile learns the stored path from this GetAffixPath reply and deletes that local file,
        // which is checked below.
        reply("GetAffixPath", 0, "{\"url\":\"" + stored + "\"}");
        Affix.delFile(u, "", "9", "");
        assertSent("DelAffixFile(9)");
        assertNull(FileUtil.getFile(stored));
        Affix.addFolder(u, "", "3", "docs");
        // Folder names are sent without quotes.
        assertSent("AddAffixFolder(3,docs)");
        Affix.updFolder(u, "", "4", "papers");
        assertSent("UpdAffixFolder(4,papers)");
        reply("DelAffixFolder", 6, "not empty");
        // A reply of type 6 turns into {"er":6,"msg":"not empty"} in m_sData.
        assertEquals("{\"er\":6,\"msg\":\"not empty\"}", Affix.delFolder(u, "", "4").m_sData);
    }

    @Test
    public void attachmentUploadWithoutFiles() {
        CopsData data = Affix.upload(u, "", new InputStream[0], new String[0], "3", "");
        // With no files, upload reports type 1 and sends no command.
        assertEquals(1, data.m_nType);
        assertTrue(cops.commands.isEmpty());
        // An empty folder id also gives type 1.
        assertEquals(1, Affix.getFileList(u, "", "").m_nType);
        // Only the form is checked: the 7 from m_nCode, a hyphen and 14 digits.
        assertTrue(com.telvazo.tool.FtpUtil.changeName(u, "README").matches("7-\\d{14}"));
        InputStream broken = new InputStream() {
            public int read() throws IOException {
                throw new IOException("upload cut off");
            }
        };
        // A stream that fails while being read gives type 1, and again no command reaches the
        // server.
        assertEquals(1, Affix.upload(u, "", new InputStream[] {broken}, new String[] {"a.txt"}, "3", "").m_nType);
        assertTrue(cops.commands.isEmpty());
    }

    @Test
    public void pictureWithoutPathIsAddedThenReplacedFetchedAndDeleted() throws Exception {
        Image.upload(u, text("v1"), "p.png", "12");
        // With no GetImagePath reply prepared, the first upload goes on to AddImageFile, checked
        // next.
        assertEquals("[1.2.3.4].[0.0.7.0.0.0].GetImagePath(12)", cops.commands.get(0));
        String stored = last().replaceAll(".*AddImageFile\\(12,'p\\.png',(.*)\\)", "$1");
        assertEquals("v1", read(FileUtil.getFile(stored)));

        // The reply uses "/" separators while the stored path may use the platform separator.
        reply("GetImagePath", 0, "{\"url\":\"" + stored.replace(File.separator, "/") + "\"}");
        Image.upload(u, text("v2"), "p.png", "12");
        // With a known path, the second upload sends UpdImageFile with that same stored path.
        assertSent("UpdImageFile(12,'p.png'," + stored + ")");
        assertEquals("v2", read(Image.getFile(u, "", "12")));
        Image.delete(u, "", "12", null);
        assertSent("DelImageFile(12)");
        assertNull(FileUtil.getFile(stored));
        // An image id with no reply prepared gives null, and delete still sends DelImageFile.
        assertNull(Image.getFile(u, "", "13"));
        Image.delete(u, "", "13", null);
        assertSent("DelImageFile(13)");
    }

    @Test
    public void zipOfStoredFiles() throws Exception {
        String a = FileUtil.makePath("a.txt");
        String b = FileUtil.makePath("b.txt");
        FileUtil.saveFile(a, text("A"));
        FileUtil.saveFile(b, text("BB"));
        String zip = zipFile.getZip(new String[] {a, b}, new String[] {"first.txt", "second.txt"}, "bundle");
        // The zip goes to temp/ under sys_temp, and each entry is named from the second array.
        assertEquals("temp" + File.separator + "bundle.zip", zip);
        try (ZipFile file = new ZipFile(Config.sys_temp + zip)) {
            assertEquals(1, file.getEntry("first.txt").getSize());
            assertEquals(2, file.getEntry("second.txt").getSize());
        }
        // Without a name, the zip is named from the current date in yyyyMMdd form.
        assertEquals("temp" + File.separator + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".zip",
                zipFile.getZip(new String[] {a}, new String[] {"first.txt"}));
    }
}
