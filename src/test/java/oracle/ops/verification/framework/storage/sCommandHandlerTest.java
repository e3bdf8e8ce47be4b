/*
 * Tests how CommandHandler builds storage query commands and parses their replies into disk, NFS,
 * volume, file system and storage type records. setUp points the remote shell at stubs/bin/ssh and
 * puts an executable exectask script in a temporary bin folder; the script prints the file r that
 * sits next to it. parseReply writes a reply into r, points CV_HOME at the temporary folder, then
 * runs a command or getStorageType and parses the result. Each call sets CV_HOME again, because
 * fileSystemInfoAndTypeOnNodes and infoCommands set their own value. tearDown restores both saved
 * properties.
 */
package oracle.ops.verification.framework.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.global.GlobalHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Storage commands and their parsing, on the agent stand-in and on replies of a test agent.
 */
public class sCommandHandlerTest
{
  /**
   * The folder exists before setUp runs and is deleted after the class; it holds bin/exectask and
   * bin/r.
   */
  @ClassRule
  public static TemporaryFolder s_dir = new TemporaryFolder();
  /**
   * KEYS and s_old line up by index, so tearDown restores each property from the slot that setUp
   * filled.
   */
  private static final String[] KEYS = {"CV_HOME", "oracle.srvm.remoteshell"};
  private static String[] s_old = new String[2];
  private static CommandHandler s_h = CommandHandler.getInstance();
  /**
   * Shared file system tags. The tests expect them as "10 blocks of 512 bytes, 4 free, 3
   * available, 9 files, 8 free" with access 5, and FSTYPE 2 shows as NFS.
   */
  private static final String FS = "<fsname>/m</fsname><FSTYPE>2</FSTYPE><fsbsize>512</fsbsize>"
    + "<fsblocks>10</fsblocks><fsbfree>4</fsbfree><fsbavail>3</fsbavail><fsfiles>9</fsfiles>"
    + "<fsfree>8</fsfree><fsaccess>5</fsaccess>";

  @BeforeClass
  public static void setUp() throws Exception
  {
    for (int i = 0; i < 2; i++)
    {
      s_old[i] = System.getProperty(KEYS[i]);
    }
    System.setProperty(KEYS[1], new File("stubs/bin/ssh").getAbsolutePath());
    File x = new File(s_dir.newFolder("bin"), "exectask");
    // The script finds r through its own directory, so rewriting r changes the next reply while
    // the script stays the same.
    Files.write(x.toPath(), "#!/bin/sh\ncat \"$(dirname \"$0\")/r\"\n".getBytes());
    // Without the execute bit, running exectask would fail and no reply would come back.
    x.setExecutable(true);
  }

  @AfterClass
  public static void tearDown()
  {
    for (int i = 0; i < 2; i++)
    {
      // A null slot means the property was absent; System.setProperty throws on a null value, so
      // the property is cleared instead.
      if (s_old[i] == null)
      {
        System.clearProperty(KEYS[i]);
      }
      else
      {
        System.setProperty(KEYS[i], s_old[i]);
      }
    }
  }

  private static String sh(String cmd) throws Exception
  {
    Process p = new ProcessBuilder("/bin/sh", "-c", cmd).start();
    // The "\\A" delimiter reads the whole output as one token, and trim drops the trailing
    // newline; empty output makes next() throw NoSuchElementException.
    String s = new Scanner(p.getInputStream()).useDelimiter("\\A").next().trim();
    p.waitFor();
    return s;
  }

  /** Parses the answer val, code to the command of type (0: storage type) and path. */
  private static String parseReply(int type, String path, String val, int code)
  {
    try
    {
      // The reply wraps val in CV_VAL and the result code in CV_VRES, for example
      // "<CV_VAL>...</CV_VAL><CV_VRES>10011</CV_VRES>".
      Files.write(new File(s_dir.getRoot(), "bin/r").toPath(),
                  ("<CV_VAL>" + val + "</CV_VAL><CV_VRES>" + code + "</CV_VRES>\n").getBytes());
      System.setProperty("CV_HOME", s_dir.getRoot() + "/");
      if (type == 0)
      {
        return "" + s_h.getStorageType("localnode", path);
      }
      // A null path selects the list forms of the command and the parser; a path selects the
      // single-record forms.
      RemoteExecCommand c = path == null ? s_h.genInfoCmd("localnode", type)
                                         : s_h.genInfoCmd("localnode", type, path);
      c.execute();
      return "" + (path == null ? s_h.parseInfoResult(c, type)
                                : s_h.parseInfoResult(c, type, path));
    }
    catch (Exception e)
    {
      // Failures become text such as "StorageException: PRVF-7017 : ...|<cause>", so tests compare
      // the message and the cause in one string.
      return e.getClass().getSimpleName() + ": " + e.getMessage() + "|" + e.getCause();
    }
  }

  @Test
  public void fileSystemInfoAndTypeOnNodes() throws Exception
  {
    // This test runs the exectask under stubs/, which answers from the real system instead of the
    // r file.
    System.setProperty("CV_HOME", new File("stubs/").getAbsolutePath() + "/");
    RemoteExecCommand[] c = {s_h.genInfoCmd("localnode", 5, "/tmp"),
                             s_h.genInfoCmd("far", 5, "/tmp"), s_h.genInfoCmd("far", 1),
                             s_h.genInfoCmd("localnode", 2)};
    ResultSet rs = new ResultSet();
    new GlobalHandler().submit(c, 0, rs);
    String nums = sh("stat -f -c '%b blocks of %S bytes' /tmp");
    for (int i = 0; i < 2; i++)
    {
      // Status 1 marks a command that succeeded on that node.
      assertEquals(1, rs.getResult(c[i].getNode()).getStatus());
      String s = s_h.parseInfoResult(c[i], 5, "/tmp").toString();
      assertTrue(s, s.startsWith("FILESYSTEM " + sh("stat -c %m /tmp") + " on node "
                                 + c[i].getNode()) && s.contains(nums));
    }
    // A type 1 list from "far" has one entry per lsblk device; a type 2 list from localnode has
    // one per nfs line in /proc/mounts.
    assertEquals(sh("lsblk -dn | wc -l"), "" + s_h.parseInfoResult(c[2], 1).size());
    assertEquals(sh("grep -c '^[^ ]* [^ ]* nfs' /proc/mounts"),
                 "" + s_h.parseInfoResult(c[3], 2).size());
    RemoteExecCommand n = s_h.genInfoCmd("far", 5, "/no/such/path");
    n.execute();
    try
    {
      s_h.parseInfoResult(n, 5, "/no/such/path");
      fail();
    }
    catch (StorageException e)
    {
      // A path that does not exist gives a StorageException with no message.
      assertNull(e.getMessage());
    }
    try
    {
      s_h.getStorageType("localnode", "/tmp");
      fail();
    }
    catch (NonSharedFileSystemException e)
    {
      // The local /tmp is not shared, so getStorageType raises PRVF-7015.
      assertTrue(e.getMessage().startsWith("PRVF-7015 : "));
    }
  }

  @Test
  public void disks()
  {
    // The expected text shows disk_size 2048 as 2.0 KB, and disk_state 1 appends "(bad)" to the
    // signature.
    String d = "<disk><disk_name>/dev/a</disk_name><disk_signature>s1</disk_signature>"
      + "<NUMPARTS>2</NUMPARTS><disk_state>0</disk_state><disk_size>2048</disk_size>"
      + "<disk_owner>o</disk_owner><disk_group>g</disk_group><disk_permissions>640"
      + "</disk_permissions></disk>";
    String a = "DISK /dev/a on node localnode (real path /dev/a, name /dev/a, access -1), "
      + "signature s1, size 2.0 KB, 2 partitions, owner o:g, permissions 640";
    assertEquals("[" + a + ", " + a.replace("/a", "/b").replace("s1", "s1 (bad)") + "]",
                 parseReply(1, null, d + d.replace("/a", "/b").replace("state>0", "state>1"), 0));
    assertEquals(a, parseReply(1, "/dev/a", d, 0));
    // Code 10011 yields an empty list, or null for one path. Code 10010 raises PRVF-7017 with an
    // ExecutableNotFound cause, and 10013 raises PRVF-7021 with an AccessDeniedException cause.
    assertEquals("[]", parseReply(1, null, "", 10011));
    assertEquals("null", parseReply(1, "/dev/a", "", 10011));
    String e = parseReply(1, null, "", 10010);
    assertTrue(e, e.startsWith("StorageException: PRVF-7017 : ")
               && e.contains("(node localnode)|oracle.ops.verification.util.ExecutableNotFound"));
    e = parseReply(1, "/dev/a", "", 10013);
    assertTrue(e, e.startsWith("StorageException: PRVF-7021 : ")
               && e.contains("|oracle.ops.verification.util.AccessDeniedException"));
  }

  @Test
  public void nfsMounts()
  {
    String m = "<mount><mnt_dev>srv:/exp</mnt_dev><mnt_dir>/m</mnt_dir><mnt_opts>rw</mnt_opts>"
      + "<mnt_fstype>nfs</mnt_fstype>" + FS + "</mount>";
    String f = " on node localnode (real path /m, name /m, access 5)";
    String t = ", from srv:/exp, options rw; NFS /m" + f
      + ": 10 blocks of 512 bytes, 4 free, 3 available, 9 files, 8 free";
    // A mount prints as its NFS line followed by the nested file system line that the FS tags
    // build.
    String a = "NFS /m" + f + t;
    assertEquals("[" + a + ", " + a.replace("srv:", "s2:") + "]",
                 parseReply(2, null, m + m.replace("srv:", "s2:"), 0));
    // With a path, the outer name and real path become /m/x, while the nested file system line
    // keeps /m from fsname.
    assertEquals("NFS /m/x" + f.replace("/m", "/m/x") + t, parseReply(2, "/m/x", m, 0));
    assertEquals("[]", parseReply(2, null, "", 1));
    // A device without a colon fails with NoSuchElementException, and the StorageException message
    // is the cause's text.
    assertEquals("StorageException: java.util.NoSuchElementException|"
                 + "java.util.NoSuchElementException", parseReply(2, null, m.replace("srv:", "srv"), 0));
  }

  @Test
  public void volumeManager()
  {
    String g = "VXDG g1 on node localnode (real path g1, name g1, access -1), id 11";
    String g2 = g.replace("g1", "g2").replace("11", "22");
    assertEquals("[" + g + ", " + g2 + "]",
                 parseReply(3, null, "dg g1 u s t 11\ndg g2 u s t 22", 0));
    // With path g1, the expected record is g2, the last dg line.
    assertEquals(g2, parseReply(3, "g1", "dg g1 u s t 11\ndg g2 u s t 22", 0));
    String v = "VXVL v1 on node localnode (real path v1, name v1, access -1), id x1";
    // A volume line without a guid= field gets id null.
    assertEquals("[" + v + ", " + v.replace("v1", "v2").replace("x1", "null") + "]",
                 parseReply(4, null, "v v1 f guid=x1\nv v2", 0));
    // Unlike disks, code 10010 gives an empty volume list.
    assertEquals("[]", parseReply(4, null, "", 10010));
    // Lines cut short fail with PRVF-7001 and a NoSuchElementException cause.
    for (String e : new String[] {parseReply(3, null, "dg g1 u s t 11\ndg g2 u", 0), parseReply(4, null, "v", 0)})
    {
      assertTrue(e, e.startsWith("StorageException: PRVF-7001 : ")
                 && e.endsWith("|java.util.NoSuchElementException"));
    }
  }

  @Test
  public void fileSystemTags()
  {
    // The name comes from fsname (/m), not from the path /q.
    assertEquals("NFS /m on node localnode (real path /m, name /m, access 5): 10 blocks of 512 "
                 + "bytes, 4 free, 3 available, 9 files, 8 free", parseReply(5, "/q", FS, 0));
    // Type 17 parses exactly as type 5 does.
    assertEquals(parseReply(5, "/q", FS, 0), parseReply(17, "/q", FS, 0));
    assertEquals("StorageException: null|null",
                 parseReply(5, "/q", FS.replace("<fsbavail>3</fsbavail>", ""), 0));
  }

  @Test
  public void storageType()
  {
    // The reply is KEY=VALUE lines: REALPATH and PREFNAME fill the real path and name, and
    // ACCESS=rw still shows access -1.
    assertEquals("NFS /q on node localnode (real path /r, name p, access -1)",
                 parseReply(0, "/q", "REALPATH=/r\nPREFNAME=p\nSTTYPE=nfs\nACCESS=rw", 0));
    String e = parseReply(0, "/q", "STTYPE=xx", 0);
    assertTrue(e, e.endsWith("|java.lang.IllegalArgumentException: unknown storage type: xx"));
    assertTrue(parseReply(0, "/q", "", 3).startsWith("StorageException: PRVF-7009 : "));
  }

  @Test
  public void infoCommands() throws Exception
  {
    // A fixed CV_HOME makes the command strings predictable.
    System.setProperty("CV_HOME", "/h/");
    String[] sel = {"diskinfo", "nfsinfo", "VXDGInfo", "VXVLInfo", "fsinfo"};
    for (int t = 1; t <= 5; t++)
    {
      // Type t picks sel[t-1] and joins the remote and local paths with %; for example, t=1 gives
      // "/h/bin/exectask -getstinfo -getdiskinfo /r%/l".
      assertEquals("/h/bin/exectask -getstinfo -get" + sel[t - 1] + " /r%/l",
                   ((VerificationCommand) s_h.genInfoCmd("n", t, "/l", "/r", null))
                   .getExecCommand());
    }
    assertEquals("/h/bin/exectask -getstinfo -getfsinfo /l",
                 ((VerificationCommand) s_h.genInfoCmd("n", 17, "/l", "/l", null))
                 .getExecCommand());
    // Type 15 yields no command, while type 6 throws a StorageException with no message.
    assertNull(s_h.genInfoCmd("n", 15));
    try
    {
      s_h.genInfoCmd("n", 6, "/l");
      fail();
    }
    catch (StorageException e)
    {
      assertNull(e.getMessage());
    }
  }
}
