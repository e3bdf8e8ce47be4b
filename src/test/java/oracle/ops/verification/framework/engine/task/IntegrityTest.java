/*
 * Tests the cluster manager and CFS integrity tasks against a temporary inventory that lists
 * localnode and rn, found through the fixed pointer file. setUp saves that file's bytes. tearDown
 * writes them back, or deletes the file when none existed, so tests that rewrite or remove it do
 * not leave it changed. run captures what a task prints into s_out, where has() searches for
 * bundle messages, and st() checks node statuses in a fixed node order.
 */
package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import oracle.ops.verification.framework.engine.ResultSet;
import oracle.ops.verification.framework.report.ReportUtil;

import org.junit.*;

public class IntegrityTest
{
  /**
   * The pointer path is absolute, so these tests need write access under /var/opt.
   */
  static final Path PTR = Paths.get("/var/opt/oracle/oraInst.loc");
  static byte[] s_old;
  static Path s_dir;
  static String s_out;

  @BeforeClass
  public static void setUp() throws IOException
  {
    System.setProperty("CV_HOME", new File("stubs/").getAbsolutePath() + "/");
    System.setProperty("oracle.srvm.remoteshell", new File("stubs/bin/ssh").getAbsolutePath());
    s_dir = Files.createTempDirectory("inv");
    Path inv = Files.createDirectories(s_dir.resolve("ContentsXML")).resolve("inventory.xml");
    // xn is not in the node list, and clusterMgr expects status 2 for it in both runs.
    Files.write(inv, ("<INVENTORY><HOME LOC=\"/c\" CRS=\"true\"><NODE_LIST><NODE NAME=\"localnode\"/>"
        + "<NODE NAME=\"rn\"/></NODE_LIST></HOME></INVENTORY>").getBytes());
    // null records that no pointer file existed, which tells tearDown to delete the file instead
    // of restoring it.
    s_old = Files.exists(PTR) ? Files.readAllBytes(PTR) : null;
    Files.createDirectories(PTR.getParent());
  }

  @AfterClass
  public static void tearDown() throws IOException
  {
    if (s_old == null)
      Files.deleteIfExists(PTR);
    else
      Files.write(PTR, s_old);
  }

  static boolean run(Task t)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // System.out is swapped for a buffer; the finally block restores it and stores the text even
    // if performTask throws.
    System.setOut(new PrintStream(b));
    try
    {
      return t.performTask();
    }
    finally
    {
      System.setOut(out);
      s_out = b.toString();
    }
  }

  static boolean has(String id, String... a)
  {
    // The message is formatted with the same arguments the task would use, so a hit means that
    // exact text was printed.
    return s_out.contains(Task.s_gMsgBundle.getMessage(id, false, a));
  }

  /**
   * Values are matched to localnode, rn and xn in that order, for as many values as are given.
   */
  static void st(Task t, int... s)
  {
    String[] n = {"localnode", "rn", "xn"};
    for (int i = 0; i < s.length; i++)
      assertEquals(n[i], s[i], t.getResultSet().getResult(n[i]).getStatus());
  }

  @Test
  public void clusterMgr() throws Exception
  {
    // Each test writes the pointer itself, because noInventory deletes it and JUnit does not fix
    // the order of tests.
    Files.write(PTR, ("inventory_loc=" + s_dir).getBytes());
    String[] n = {"localnode", "rn", "xn"};
    String d = Task.s_gMsgBundle.getMessage("1051", false);
    Task t = new TaskClusterMgrIntegrity(n);
    assertFalse(run(t));
    st(t, 3, 3, 2);
    assertTrue(has("1004", d, "CSS daemon") && has("4803") && s_out.contains(ReportUtil.NOTALIVE));
    // A copy of sleep named ocssd runs from the inventory directory for 20 seconds; while it runs
    // the task passes and localnode and rn move to status 1.
    Path p = Files.copy(Paths.get("/bin/sleep"), s_dir.resolve("ocssd"));
    Process pr = new ProcessBuilder(p.toString(), "20").start();
    try
    {
      t = new TaskClusterMgrIntegrity(n);
      assertTrue(run(t));
    }
    finally
    {
      // waitFor after destroy makes sure the process is gone before the next test starts.
      pr.destroy();
      pr.waitFor();
    }
    st(t, 1, 1, 2);
    assertTrue(has("1002", d, "CSS daemon") && has("4802"));
  }

  @Test
  public void noInventory() throws Exception
  {
    // Without a pointer file the single node gets status 2, and neither the node-name header nor
    // message 4803 is printed.
    Files.deleteIfExists(PTR);
    Task t = new TaskClusterMgrIntegrity(new String[] {"localnode"});
    assertFalse(run(t));
    st(t, 2);
    assertFalse(s_out.contains(ReportUtil.NODENAME) || has("4803"));
  }

  @Test
  public void cfs()
  {
    Task t = new TaskCFSIntegrity(new String[] {"localnode", "rn"});
    // performTask is called directly, so s_out still holds the text of the previous run.
    assertFalse(t.performTask());
    st(t, 3, 3);
  }
}
