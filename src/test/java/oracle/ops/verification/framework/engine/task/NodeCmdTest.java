/*
 * Tests node commands sent through the remote shell: the core file name consistency check and the
 * USM driver checks. setUp saves CV_HOME, the remote shell and CRS_HOME, points CV_HOME at stubs/
 * and makes a temporary directory for scripts; tearDown restores the three properties. Expected
 * values come from running the same commands locally with bash, so the results follow this
 * machine's core_pattern and ulimit settings.
 */
package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import oracle.ops.verification.framework.engine.*;
import oracle.ops.verification.framework.util.VerificationUtil;
import org.junit.*;

public class NodeCmdTest
{
  /**
   * OFF is the token the check reports instead of a pattern when core dumps are off.
   */
  static final String OFF = "Core dump is disabled", SH = "oracle.srvm.remoteshell";
  static final String[] KEYS = { "CV_HOME", SH, "CRS_HOME" };
  static String[] s_old = new String[3];
  static String s_stubs, s_dir;

  @BeforeClass
  public static void setUp() throws Exception
  {
    for (int i = 0; i < 3; i++)
      s_old[i] = System.getProperty(KEYS[i]);
    s_stubs = new File("stubs/").getAbsolutePath() + "/";
    s_dir = Files.createTempDirectory("nodecmd").toString() + "/";
    System.setProperty("CV_HOME", s_stubs);
  }

  @AfterClass
  public static void tearDown()
  {
    for (int i = 0; i < 3; i++)
      if (s_old[i] == null)
        System.clearProperty(KEYS[i]);
      else
        System.setProperty(KEYS[i], s_old[i]);
  }

  static String sh(String cmd) throws Exception
  {
    Process p = new ProcessBuilder("/bin/bash", "-c", cmd).start();
    // The \A delimiter reads the whole stream as one token; with no output, hasNext is false and
    // the result is "".
    Scanner s = new Scanner(p.getInputStream()).useDelimiter("\\A");
    // Output is read before waitFor so that a full pipe cannot block the child process.
    String out = s.hasNext() ? s.next().trim() : "";
    p.waitFor();
    return out;
  }

  static String script(String name, String body) throws Exception
  {
    File f = new File(s_dir + name);
    // Creates subdirectories for names that contain a slash, such as rsh/ssh.
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), ("#!/bin/bash\n" + body + "\n").getBytes());
    f.setExecutable(true);
    return f.getPath();
  }

  static Map<String, Set<Object>> core(ResultSet rs, String... nodes)
  {
    Hashtable<String, Vector<?>> t = new Hashtable<String, Vector<?>>();
    // The check fills t with each reported token mapped to the nodes that gave it; sets are used
    // so that node order does not matter.
    new sTaskCoreFileNameConsistency().checkCoreFileNameConsitency(nodes, rs, t);
    Map<String, Set<Object>> m = new HashMap<String, Set<Object>>();
    for (String k : t.keySet())
      m.put(k, new HashSet<Object>(t.get(k)));
    return m;
  }

  static Map<String, Set<Object>> map(Object... kv)
  {
    Map<String, Set<Object>> m = new HashMap<String, Set<Object>>();
    // Pairs whose value is null are skipped, and map() with no arguments gives an empty map.
    for (int i = 0; i < kv.length; i += 2)
      if (kv[i + 1] != null)
        m.computeIfAbsent((String) kv[i], k -> new HashSet<Object>()).add(kv[i + 1]);
    return m;
  }

  static int st(ResultSet rs, String node)
  {
    return rs.getResult(node).getStatus();
  }

  static Vector<String> vec(String... nodes)
  {
    return new Vector<String>(Arrays.asList(nodes));
  }

  @Test
  public void corePatternOnEachNode() throws Exception
  {
    System.setProperty(SH, s_stubs + "bin/ssh");
    String pat = sh("cat /proc/sys/kernel/core_pattern");
    // OFF is expected when the pattern is empty or the soft core limit is 0; for example, ulimit
    // -c printing 0 gives OFF whatever core_pattern holds.
    String tok = pat.isEmpty() || sh("ulimit -c").equals("0") ? OFF : pat;
    ResultSet rs = new ResultSet();
    assertEquals(map(tok, "localnode", tok, "n1", tok, "n2"), core(rs, "localnode", "n1", "n2"));
    assertEquals(1, st(rs, "n2"));
  }

  @Test
  public void coreBranches() throws Exception
  {
    // The wrapper acts on the node name in $1: on raises the soft core limit to the hard one, off
    // sets it to 0, bad exits 255, and half exits 255 only when the command contains per-process.
    // Otherwise it execs the stubs ssh, which inherits the changed limit.
    System.setProperty(SH, script("rsh/ssh", "case $1 in on) ulimit -S -c $(ulimit -H -c);;"
        + " off) ulimit -c 0;; bad) exit 255;; half) [[ $2 == *per-process* ]] && exit 255;; esac\n"
        + "exec " + s_stubs + "bin/ssh \"$@\""));
    String pat = sh("cat /proc/sys/kernel/core_pattern");
    // Node on reports the pattern only when the pattern is non-empty and the hard limit is not 0,
    // because its soft limit was raised to the hard one.
    boolean on = !pat.isEmpty() && !sh("ulimit -H -c").equals("0");
    ResultSet rs = new ResultSet();
    // bad is missing from the map with status 2, while half is listed under OFF with status 1.
    assertEquals(map(on ? pat : OFF, "on", OFF, "off", OFF, "half"),
        core(rs, "on", "off", "bad", "half"));
    assertEquals(2, st(rs, "bad"));
    assertEquals(1, st(rs, "half"));
    rs = new ResultSet();
    // With only a failing node, the map is empty and the node still gets status 2.
    assertEquals(map(), core(rs, "bad"));
    assertEquals(2, st(rs, "bad"));
  }

  @Test
  public void usmDriversOnEachNode() throws Exception
  {
    System.setProperty(SH, s_stubs + "bin/ssh");
    // CRS_HOME points at stubs/crs, whose driver tools answer for every node.
    System.setProperty("CRS_HOME", s_stubs + "crs");
    sTaskUSMDriverChecks u = new sTaskUSMDriverChecks();
    String[] nodes = { "localnode", "n1", "n2" };
    String rel = sh("uname -r");
    ResultSet in = new ResultSet(), ld = new ResultSet(), ver = new ResultSet();
    assertTrue(u.checkDriversInstalled(nodes, in));
    assertTrue(u.checkDriversLoaded(vec(nodes), ld));
    assertTrue(u.getDriverVersion(vec(nodes), ver));
    for (String n : nodes)
    {
      assertEquals(Arrays.asList("true"), in.getResult(n).getResultInfoSet());
      assertEquals(Arrays.asList("true"), ld.getResult(n).getResultInfoSet());
      assertEquals(1, st(in, n) * st(ld, n) * st(ver, n));
      // The first info line of each node's version result parses to the same kernel release that
      // uname -r prints locally.
      assertEquals(rel, u.parseDriverOutput(ver.getResult(n).getResultInfoSet().get(0)));
    }
    assertEquals(rel, u.getLocalOSVersion());
  }

  @Test
  public void usmFailures() throws Exception
  {
    sTaskUSMDriverChecks u = new sTaskUSMDriverChecks();
    String[] nodes = { "n1", "n2" };
    // /bin/false as the remote shell makes every remote command fail, so each node gets status 2
    // and message 5177 with the argument installed.
    System.setProperty(SH, "/bin/false");
    System.setProperty("CRS_HOME", s_stubs + "crs");
    ResultSet rs = new ResultSet();
    assertFalse(u.checkDriversInstalled(nodes, rs));
    String msg = VerificationUtil.getMessageBundle("Prvf").getMessage("5177", false,
        new String[] { "installed" });
    // Confirms the argument is quoted in the message, so the contains check below matches the full
    // text.
    assertTrue(msg.contains("\"installed\""));
    for (String n : nodes)
    {
      assertEquals(2, st(rs, n));
      List<String> errs = new ArrayList<String>();
      for (ErrorDescription e : rs.getResult(n).getErrorDescriptionSet())
        errs.add(e.getMessage());
      assertTrue(errs.contains(msg));
    }

    System.setProperty(SH, s_stubs + "bin/ssh");
    System.setProperty("CRS_HOME", s_dir + "crs");
    // This acfsdriverstate prints no when NODE is n2 and otherwise hands over to the stubs tool
    // with the same arguments.
    script("crs/bin/acfsdriverstate", "[ $NODE = n2 ] && echo no || exec " + s_stubs
        + "crs/bin/acfsdriverstate \"$@\"");
    ResultSet ld = new ResultSet(), ver = new ResultSet();
    assertTrue(u.checkDriversLoaded(vec(nodes), ld));
    assertTrue(u.getDriverVersion(vec(nodes), ver));
    assertEquals(1, st(ld, "n1") * st(ver, "n1"));
    // n2 gets status 3 in both result sets, although both methods still returned true.
    assertEquals(3, st(ld, "n2"));
    assertEquals(3, st(ver, "n2"));

    // parseDriverOutput returns null for null, for text without the version label, and for a label
    // with no number after the OS name; "Solaris 11.4" after the label yields 11.4.
    assertNull(u.parseDriverOutput(null));
    assertNull(u.parseDriverOutput("SunOS 5.11"));
    assertNull(u.parseDriverOutput("Driver OS kernel version = SunOS"));
    assertEquals("11.4", u.parseDriverOutput("Driver OS kernel version = Solaris 11.4"));
  }
}
