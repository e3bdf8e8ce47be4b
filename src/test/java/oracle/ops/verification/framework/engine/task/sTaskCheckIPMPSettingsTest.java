/*
 * Tests the IPMP consistency task in two forms: the pre test supplies INTERCONNECT_LIST, and the
 * post test supplies oifcfg settings. It also tests which form sTaskFactory returns. init
 * snapshots the system properties, writes the ssh wrapper, saves the oifcfg store file and reads
 * the first interface and subnet from oifcfg iflist. setUp restores the properties and clears the
 * store before each test; done restores everything and removes the temporary files. Each node's
 * IPMP groups come from a file named after the node, which the wrapper exports as IPMP_GROUPS.
 */
package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

import oracle.cluster.verification.ParamPreReq;
import oracle.cluster.verification.util.VerificationType;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;

import org.junit.*;

/** IPMP consistency check and the platform task list, on the stand-ins. */
public class sTaskCheckIPMPSettingsTest
{
  static Properties s_props;
  static File s_dir, s_store;
  static byte[] s_saved;
  static String s_stubs, s_if, s_net, s_out;
  static boolean s_ok;

  @BeforeClass
  public static void init() throws Exception
  {
    // The snapshot is a clone, so later setProperty calls do not change it.
    s_props = (Properties) System.getProperties().clone();
    s_stubs = new File("stubs/").getAbsolutePath() + "/";
    s_dir = Files.createTempDirectory("ipmp").toFile();
    // remote shell: IPMP_GROUPS from the file named after the node; node "bad" is unreachable
    File ssh = new File(s_dir, "ssh");
    Files.write(ssh.toPath(), ("#!/bin/bash\n[ $1 = bad ] && exit 255\nexport IPMP_GROUPS=\"$(cat "
        + s_dir + "/$1 2>/dev/null)\"\nexec " + s_stubs + "bin/ssh \"$@\"\n").getBytes());
    ssh.setExecutable(true);
    String store = System.getenv("OIFCFG_STORE");
    // The store comes from OIFCFG_STORE or else /tmp/oifcfg.dat, and its bytes are kept so done
    // can put them back.
    s_store = new File(store == null ? "/tmp/oifcfg.dat" : store);
    s_saved = s_store.exists() ? Files.readAllBytes(s_store.toPath()) : null;
    String[] f = sh(s_stubs + "crs/bin/oifcfg iflist").trim().split("\\s+");
    s_if = f[0];
    // s_net is null when iflist prints a single field, and post is then skipped.
    s_net = f.length > 1 ? f[1] : null;
  }

  @Before
  public void setUp() throws Exception
  {
    // Cloning again keeps the snapshot intact while properties set by one test do not reach the
    // next.
    System.setProperties((Properties) s_props.clone());
    set("CV_HOME", s_stubs);
    set("oracle.srvm.remoteshell", s_dir + "/ssh");
    set("CRS_HOME", s_stubs + "crs");
    // Deleting the store keeps oifcfg settings made by one test out of the others.
    s_store.delete();
  }

  @AfterClass
  public static void done() throws Exception
  {
    System.setProperties(s_props);
    if (s_saved == null)
      s_store.delete();
    else
      Files.write(s_store.toPath(), s_saved);
    // Only plain files are deleted before the directory, which works because the directory holds
    // no subdirectories.
    for (File x : s_dir.listFiles())
      x.delete();
    s_dir.delete();
  }

  static String sh(String c) throws Exception
  {
    Process p = new ProcessBuilder("/bin/sh", "-c", c).start();
    Scanner s = new Scanner(p.getInputStream()).useDelimiter("\\A");
    String o = s.hasNext() ? s.next() : "";
    p.waitFor();
    return o;
  }

  static void set(String k, String v)
  {
    if (v == null)
      System.clearProperty(k);
    else
      System.setProperty(k, v);
  }

  static void setGroups(String node, String groups) throws Exception
  {
    Files.write(new File(s_dir, node).toPath(), groups.getBytes());
  }

  static String m(String id, String... a)
  {
    return Task.s_gMsgBundle.getMessage(id, true, a);
  }

  /** Runs the task, output kept in s_out. */
  static void run(Task t)
  {
    PrintStream o = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b));
    try
    {
      s_ok = t.performTask();
    }
    finally
    {
      System.setOut(o);
    }
    s_out = b.toString();
  }

  /** Status and error messages of a node. */
  static String st(Task t, String n)
  {
    Result r = t.getResultSet().getResult(n);
    String s = "" + r.getStatus();
    for (ErrorDescription e : r.getErrorDescriptionSet())
      s += " " + e.getMessage();
    return s;
  }

  @Test
  public void pre() throws Exception
  {
    set("INTERCONNECT_LIST", "pa:10.1.0.0:PUB,qa:10.2.0.0:PVT");
    // On n1, group g holds pa and pb but only pa is listed; on n2, g holds only pa and h holds qa.
    setGroups("n1", "pa:g pb:g");
    setGroups("n2", "pa:g qa:h");
    Task t = new sTaskCheckIPMPSettings(new String[] {"localnode", "n1", "n2", "bad"}, true);
    run(t);
    assertFalse(s_ok);
    // The message takes the group, its members, the node, the unlisted member pb and the listed
    // interface/subnet.
    assertEquals("3 " + m("1509", "g", "pa,pb", "n1", "pb", "pa/10.1.0.0"), st(t, "n1"));
    assertEquals("1", st(t, "n2"));
    assertEquals("1", st(t, "localnode"));
    // (?s) lets .* cross line breaks, so the localnode row can sit anywhere in the output.
    assertTrue(s_out.matches("(?s).*localnode +passed +" + Task.s_gMsgBundle.getMessage("1507", false) + "\n.*"));
    // The unreachable node gets status 2, and its last message is 1513 naming it.
    assertTrue(st(t, "bad").matches("2 .*") && st(t, "bad").endsWith(m("1513", "bad")));
  }

  @Test
  public void post() throws Exception
  {
    Assume.assumeNotNull(s_net);
    // the wildcard resolves to s_if as private; the public one, on another subnet, to nothing
    String w = s_if.charAt(0) + "*/";
    // Sets pa, qa and the two wildcards for all nodes, pb only for n2 and pa again for n3.
    sh(s_stubs + "crs/bin/oifcfg setif -global pa/10.1.0.0:public qa/10.2.0.0:cluster_interconnect "
        + w + s_net + ":cluster_interconnect " + w + "10.9.9.0:public; " + s_stubs
        + "crs/bin/oifcfg setif -node n2 pb/10.1.0.0:public; " + s_stubs
        + "crs/bin/oifcfg setif -node n3 pa/10.1.0.0:public");
    // n1 and n2 have the same groups; n2 passes because pb is set for n2, while n1 fails on pb.
    setGroups("n1", "pa:g pb:g " + s_if + ":h qa:h");
    setGroups("n2", "pa:g pb:g " + s_if + ":h qa:h");
    // pa is both global and n3's own: still one member of g, and pc is reported
    setGroups("n3", "pa:g pc:g");
    Task t = new sTaskCheckIPMPSettings(new String[] {"n1", "n2", "n3"}, false);
    run(t);
    assertFalse(s_ok);
    assertEquals("3 " + m("1509", "g", "pa,pb", "n1", "pb", "pa/10.1.0.0"), st(t, "n1"));
    assertEquals("1", st(t, "n2"));
    assertEquals("3 " + m("1509", "g", "pa,pc", "n3", "pc", "pa/10.1.0.0,pa/10.1.0.0"), st(t, "n3"));
  }

  @Test
  public void missing() throws Exception
  {
    String[] n = {"n1"};
    set("CRS_HOME", s_dir.getPath());
    Task t = new sTaskCheckIPMPSettings(n, false);
    run(t);
    assertFalse(s_ok);
    assertTrue(st(t, "n1").startsWith("2 " + m("1512") + "\n"));
    set("CRS_HOME", s_stubs + "crs");
    // With the real oifcfg but a store cleared in setUp, n1 gets status 2 again and 1512 is
    // printed as an ERROR line.
    t = new sTaskCheckIPMPSettings(n, false);
    run(t);
    assertFalse(s_ok);
    assertEquals("2", st(t, "n1"));
    assertTrue(s_out.contains("ERROR: " + m("1512")));
  }

  /** 0: no task; else the n1 status of the one task (3: pre form, 2: post form). */
  static int taskListStatus(VerificationType v) throws Exception
  {
    // Asks the factory for the task list for n1 alone under the given verification type.
    List<Task> l = new sTaskFactory(new TaskFactory()).getTaskList(v, new String[] {"n1"},
        new ParamPreReq());
    if (l.isEmpty())
      return 0;
    assertEquals(1, l.size());
    run(l.get(0));
    return l.get(0).getResultSet().getResult("n1").getStatus();
  }

  @Test
  public void taskList() throws Exception
  {
    VerificationType pre = VerificationType.PREREQ_CRS_INST, post = VerificationType.POSTREQ_CRS_INST;
    setGroups("n1", "pa:g pb:g");
    set("INTERCONNECT_LIST", " ");
    assertEquals(0, taskListStatus(pre));
    set("INTERCONNECT_LIST", "pa:10.1.0.0:PUB");
    assertEquals(3, taskListStatus(pre));
    set("ORACLE_HOME", s_stubs + "crs");
    set("oracle_install_crs_configuredCRSHome", s_dir.getPath());
    // The post form is left out until processes named crsd and ocssd run from the configured home.
    assertEquals(0, taskListStatus(post));
    Process[] ps = new Process[2];
    String[] d = {"crsd", "ocssd"};
    for (int i = 0; i < 2; i++)
    {
      // Symlinks named crsd and ocssd to sleep run for 60 seconds and are killed in finally.
      Files.createSymbolicLink(Paths.get(s_dir.getPath(), d[i]), Paths.get("/bin/sleep"));
      ps[i] = new ProcessBuilder(s_dir + "/" + d[i], "60").start();
    }
    try
    {
      assertEquals(2, taskListStatus(post));
      set("INSTALL_OPTION", "UPGRADE");
      set("ISROLLING", "true");
      // With a rolling upgrade and ORACLE_HOME at stubs/crs there is no task; swapping the two
      // homes gives status 2, and dropping ISROLLING gives 3.
      assertEquals(0, taskListStatus(pre));
      set("ORACLE_HOME", s_dir.getPath());
      set("oracle_install_crs_configuredCRSHome", s_stubs + "crs");
      assertEquals(2, taskListStatus(pre));
      set("ISROLLING", null);
      assertEquals(3, taskListStatus(pre));
    }
    finally
    {
      for (Process x : ps)
        x.destroyForcibly().waitFor();
    }
    set("ISROLLING", "true");
    // With the daemons stopped, a rolling upgrade gives no task again.
    assertEquals(0, taskListStatus(pre));
  }
}
