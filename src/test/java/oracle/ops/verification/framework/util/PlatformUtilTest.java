/*
 * Tests VerificationUtil's platform helpers: CRS home and inventory lookups, choice of remote
 * shell and copy program, condition and package checks, and queries about the OS, user and XML
 * paths. The tests overwrite oraInst.loc and olr.loc under /var/opt/oracle, so setUp saves their
 * bytes first. set keeps the first original value of each property it changes. The ParamManager
 * singleton is saved through reflection because executionEnvironment calls ParamManager.init.
 * tearDown puts back the properties, the files and the singleton.
 */
package oracle.ops.verification.framework.util;

import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.*;

import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.engine.task.TaskMulticastCheck;
import oracle.ops.verification.framework.engine.task.TaskPackage;
import oracle.ops.verification.framework.param.ParamManager;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** Platform utilities as callers reach them through VerificationUtil. */
public class PlatformUtilTest
{
  @ClassRule
  public static TemporaryFolder s_tmp = new TemporaryFolder();
  /**
   * The code under test reads these fixed system paths, so the tests write to them directly.
   */
  static final String INV = "/var/opt/oracle/oraInst.loc", OLR = "/var/opt/oracle/olr.loc";
  /**
   * s_props holds the value each property had before its first change, with null when it was
   * unset.
   */
  static Map<String, String> s_props = new HashMap<String, String>();
  /**
   * s_files holds the original bytes of INV and OLR, with null when the file did not exist.
   */
  static Map<String, byte[]> s_files = new HashMap<String, byte[]>();
  /**
   * s_pm is a reflective handle on ParamManager's static s_instance, and s_pmOld is the value it
   * had before the tests.
   */
  static Field s_pm;
  static Object s_pmOld;
  static String s_stubs, s_dir;

  static void set(String k, String v)
  {
    // Only the first change records the original, so later changes and tearDown's own calls keep
    // the saved value intact.
    if (!s_props.containsKey(k))
      s_props.put(k, System.getProperty(k));
    if (v == null)
      System.clearProperty(k);
    else
      System.setProperty(k, v);
  }

  static void write(String f, String text) throws IOException
  {
    // The parent directories are created, for example inv/ContentsXML under the temporary folder,
    // before the file is written.
    new File(f).getParentFile().mkdirs();
    Files.write(Paths.get(f), text.getBytes());
  }

  static String sh(String cmd) throws Exception
  {
    Process p = new ProcessBuilder("/bin/sh", "-c", cmd).start();
    // Only the first line of output is returned, or null when there is none.
    String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
    p.waitFor();
    return out;
  }

  @BeforeClass
  public static void setUp() throws Exception
  {
    // The trailing slash matters because bin/ssh, bin/scp and cv/cvdata paths are appended to it
    // directly.
    s_stubs = new File("stubs/").getAbsolutePath() + "/";
    s_dir = s_tmp.getRoot().getPath();
    for (String f : new String[] { INV, OLR })
      s_files.put(f, new File(f).exists() ? Files.readAllBytes(Paths.get(f)) : null);
    s_pm = ParamManager.class.getDeclaredField("s_instance");
    s_pm.setAccessible(true);
    s_pmOld = s_pm.get(null);
    set("CV_HOME", s_stubs);
    set("CV_DESTLOC", s_dir + "/dest");
    set("oracle.srvm.remoteshell", s_stubs + "bin/ssh");
    set("oracle.srvm.remotecp", s_stubs + "bin/scp");
  }

  @AfterClass
  public static void tearDown() throws Exception
  {
    for (Map.Entry<String, String> e : s_props.entrySet())
      set(e.getKey(), e.getValue());
    for (Map.Entry<String, byte[]> e : s_files.entrySet())
      if (e.getValue() == null)
        new File(e.getKey()).delete();
      else
        Files.write(Paths.get(e.getKey()), e.getValue());
    s_pm.set(null, s_pmOld);
  }

  static String err(Result r)
  {
    // Returns the first error message, or "" when there is none, so contains and startsWith never
    // see null.
    return r.getErrorDescriptionSet().isEmpty() ? "" : r.getErrorDescriptionSet().get(0).getMessage();
  }

  @Test
  public void homes() throws Exception
  {
    String crs = s_dir + "/crs";
    write(INV, "inventory_loc=" + s_dir + "/inv\ninst_group=oinst\n");
    // The inventory marks crs as the CRS home with node n2 in its node list; /db has no CRS flag.
    write(s_dir + "/inv/ContentsXML/inventory.xml", "<INVENTORY><HOME_LIST><HOME LOC=\"/db\"/><HOME LOC=\""
        + crs + "\" CRS=\"true\"><NODE_LIST><NODE NAME=\"n2\"/></NODE_LIST></HOME></HOME_LIST></INVENTORY>");
    write(OLR, "crs_home=" + crs + "\n");
    Result r = new Result("n2");
    assertEquals(crs, VerificationUtil.getCRSHome("n2", r));
    assertEquals(1, r.getStatus());
    r = new Result("n3");
    // While olr.loc exists, a node outside the home's node list gets null, status 2 and an error
    // that quotes the node name.
    assertNull(VerificationUtil.getCRSHome("n3", r));
    assertEquals(2, r.getStatus());
    assertTrue(err(r).contains("\"n3\""));
    r = new Result("x");
    // Key CRS_HOME matches the file's crs_home line.
    assertEquals(crs, VerificationUtil.getOLRPropertyValue("localnode", "CRS_HOME", r, true));
    assertEquals(1, r.getStatus());
    assertEquals("oinst", VerificationUtil.getPropertyValue("n2", INV, "inst_group", r, false));
    // For a missing file on n2, the error names "n2.none.loc".
    assertNull(VerificationUtil.getPropertyValue("n2", s_dir + "/none.loc", "a", r, false));
    assertEquals(2, r.getStatus());
    assertTrue(err(r).contains("n2.none.loc"));
    assertEquals(crs, VerificationUtil.getHAHomeWithException());
    assertEquals("oinst", VerificationUtil.getOraInventoryGroup());
    set("oracle.srvm.remoteshell", "/nonexistent/ssh");
    // Once the remote shell cannot run, reading olr.loc on remote node n2 fails with status 2.
    r = new Result("n2");
    assertNull(VerificationUtil.getOLRPropertyValue("n2", "crs_home", r, true));
    assertEquals(2, r.getStatus());
    set("oracle.srvm.remoteshell", s_stubs + "bin/ssh");
    // This drops inst_group and deletes olr.loc, to test the fallbacks.
    write(INV, "inventory_loc=" + s_dir + "/inv\n");
    new File(OLR).delete();
    r = new Result("n3");
    // Without olr.loc, n3 now gets the inventory's CRS home.
    assertEquals(crs, VerificationUtil.getCRSHome("n3", r));
    assertEquals(1, r.getStatus());
    r = new Result("n2");
    assertNull(VerificationUtil.getOLRPropertyValue("n2", "crs_home", r, true));
    // The missing olr.loc shows up as PRVF-5311 naming its path; getHAHomeWithException raises
    // HAHomeNotFoundException instead.
    assertTrue(err(r).startsWith("PRVF-5311 : ") && err(r).contains(OLR));
    try
    {
      VerificationUtil.getHAHomeWithException();
      fail();
    }
    catch (HAHomeNotFoundException e)
    {
      assertTrue(e.getMessage().contains(OLR));
    }
    assertNull(VerificationUtil.getOraInventoryGroup());
    new File(INV).delete();
    r = new Result("n2");
    // Without oraInst.loc the lookup fails with an error that names that file.
    assertNull(VerificationUtil.getCRSHome("n2", r));
    assertEquals(2, r.getStatus());
    assertTrue(err(r).contains(INV));
  }

  static String env(String shell, String copy)
  {
    set("ORACLE_SRVM_REMOTESHELL", shell);
    set("ORACLE_SRVM_REMOTECOPY", copy);
    set("oracle.srvm.remoteshell", null);
    set("oracle.srvm.remotecp", null);
    // The resolved programs come back in the remoteshell and remotecp properties. finally puts the
    // stubs/bin programs back so later remote calls still work.
    try
    {
      VerificationUtil.getExecutionEnvironment();
      return System.getProperty("oracle.srvm.remoteshell") + " " + System.getProperty("oracle.srvm.remotecp");
    }
    catch (InvalidEnvironmentException e)
    {
      return e.getMessage();
    }
    finally
    {
      set("oracle.srvm.remoteshell", s_stubs + "bin/ssh");
      set("oracle.srvm.remotecp", s_stubs + "bin/scp");
    }
  }

  @Test
  public void executionEnvironment() throws Exception
  {
    String ssh = s_stubs + "bin/ssh", scp = s_stubs + "bin/scp", rsh = s_dir + "/r/rsh";
    ParamManager.init(new String[0]);
    // Two valid programs come back unchanged.
    assertEquals(ssh + " " + scp, env(ssh, scp));
    MessageBundle prkc = MessageBundle.getMessageBundle("Prkc");
    // Giving scp as the shell with no copy program yields PRKC-1042 naming scp; the reverse yields
    // PRKC-1043 naming ssh.
    assertEquals(prkc.getMessage("1042", false, new String[] { scp }), env(scp, ""));
    assertEquals(prkc.getMessage("1043", false, new String[] { ssh }), env("", ssh));
    // Only the nine-character message id is compared. A missing program gives PRVF-0040 for the
    // shell or PRVF-0042 for copy; a directory gives PRVF-0041 or PRVF-0051.
    assertEquals("PRVF-0040", env("/nonexistent/ssh", "").substring(0, 9));
    assertEquals("PRVF-0042", env("", "/nonexistent/scp").substring(0, 9));
    new File(s_dir + "/d/ssh").mkdirs();
    new File(s_dir + "/d/scp").mkdirs();
    assertEquals("PRVF-0041", env(s_dir + "/d/ssh", "").substring(0, 9));
    assertEquals("PRVF-0051", env("", s_dir + "/d/scp").substring(0, 9));
    // With -sshonly, an empty choice falls back to /usr/bin/ssh and /usr/bin/scp, and a given ssh
    // is kept.
    ParamManager.init(new String[] { "-sshonly" });
    assertEquals("/usr/bin/ssh /usr/bin/scp", env("", ""));
    assertEquals(ssh + " /usr/bin/scp", env(ssh, ""));
    write(rsh, "");
    write(s_dir + "/r/rcp", "");
    // Empty rsh and rcp files are accepted as a pair.
    assertEquals(rsh + " " + s_dir + "/r/rcp", env(rsh, s_dir + "/r/rcp"));
  }

  @Test
  public void conditions() throws Exception
  {
    assertFalse(VerificationUtil.evaluateCondition("SUNCLUSTER"));
    assertFalse(VerificationUtil.evaluateCondition("SUNCLUSTER_3_2"));
    assertFalse(VerificationUtil.evaluateCondition("ORCLUDLM"));
    assertFalse(VerificationUtil.evaluateCondition("NOSUCH"));
    // The condition is given in lower case and must be true exactly when locale -a lists a name
    // ending in ISO8859-1.
    assertEquals(!"0".equals(sh("locale -a | grep -c 'ISO8859-1$'")),
        VerificationUtil.evaluateCondition("iso8859-1"));
    assertEquals(!"0".equals(sh("locale -a | grep -c 'ISO8859-15$'")),
        VerificationUtil.evaluateCondition("ISO8859-15"));
    String[] nodes = { VerificationUtil.getLocalHost(), "n2" };
    // The required architecture is the one dpkg reports, and the nodes are the local host and n2.
    TaskPackage t = new TaskPackage("dpkg", "1.0", sh("dpkg --print-architecture"));
    t.setNodeList(nodes);
    assertTrue(t.performTask());
    assertEquals(1, t.getResultSet().getResult("n2").getStatus());
    // A version too high or a missing package fails the task, with status 3 on n2.
    for (TaskPackage p : new TaskPackage[] { new TaskPackage("dpkg", "999", null),
        new TaskPackage("no-such-pkg", "0", null) })
    {
      p.setNodeList(nodes);
      assertFalse(p.performTask());
      assertEquals(3, p.getResultSet().getResult("n2").getStatus());
    }
  }

  @Test
  public void platform() throws Exception
  {
    // The OS name matches regardless of case, but the architecture must match exactly.
    assertTrue(VerificationUtil.checkPlatform("sunos", "sparcv9"));
    assertFalse(VerificationUtil.checkPlatform("SunOS", "sparcv9x"));
    assertFalse(VerificationUtil.checkPlatform("Linux", "i386"));
    assertTrue(VerificationUtil.checkPlatformOS("SUNOS"));
    assertFalse(VerificationUtil.checkPlatformOS("Linux"));
    assertEquals(sh("uname -p"), VerificationUtil.getCurrentArch());
    String rel = sh("uname -r");
    assertEquals(rel, VerificationUtil.getUniqueDistributionID());
    assertEquals(rel, VerificationUtil.getVariableValue("KERNEL_RELEASE"));
    assertEquals("smp", VerificationUtil.getVariableValue("PROCESSOR_NAME"));
    String shell = System.getenv("SHELL");
    // The expected value is the SHELL basename in upper case, checked only when SHELL is set.
    if (shell != null)
      assertEquals(new File(shell).getName().toUpperCase(), VerificationUtil.getVariableValue("SHELL"));
    assertEquals(sh("id -gn"), VerificationUtil.getCurrentGroup());
    assertEquals(sh("id -gn root"), VerificationUtil.getLocalRootGroup());
    // The login shell is the seventh field of the user's /etc/passwd line.
    assertEquals(sh("awk -F: '$1==\"" + System.getProperty("user.name") + "\"{print $7;exit}' /etc/passwd"),
        VerificationUtil.getLoginShell());
    assertFalse(VerificationUtil.isDisplayEnabled());
    set("CV_PREREQ_XML", "/p.xml");
    set("CV_SOFTWARE_XML", null);
    // An environment variable of the same name takes precedence over the property.
    assertEquals(System.getenv("CV_PREREQ_XML") == null ? "/p.xml" : System.getenv("CV_PREREQ_XML"),
        VerificationUtil.getPreReqXmlPath());
    if (System.getenv("CV_SOFTWARE_XML") == null)
      try
      {
        // With CV_SOFTWARE_XML set nowhere, the lookup raises XmlFilePathException naming it.
        VerificationUtil.getCompSoftwareConfigXmlPath();
        fail();
      }
      catch (oracle.cluster.verification.util.XmlFilePathException e)
      {
        assertTrue(e.getMessage().contains("CV_SOFTWARE_XML"));
      }
    set("CV_OSVERCOMPAT_XML", null);
    if (System.getenv("CV_OSVERCOMPAT_XML") == null)
      assertEquals(s_stubs + "cv/cvdata/usm_oscompat.xml", VerificationUtil.getOSVersionCompatXmlPath());
    VerificationUtil u = new VerificationUtil();
    assertTrue(u.containsWildCard(u.getDefaultDiscoveryDevice()[0]));
    // "?" alone does not count as a wildcard.
    assertFalse(u.containsWildCard("/dev/rdsk/c0t?"));
    write(s_dir + "/dev/a", "");
    NativeResult nr = new NativeResult();
    // getFileListCommand ends where the glob is appended; the command runs locally because the
    // node is null, and parseFileListOutput returns the matching paths.
    new NativeSystem().runRemoteExecCmd(u.getFileListCommand() + s_dir + "/dev/*", null, null, nr);
    assertEquals(Arrays.asList(s_dir + "/dev/a"), u.parseFileListOutput(nr.getResultString()));
    assertFalse(VerificationUtil.skipTask(new TaskPackage("dpkg", "0", null)));
    assertFalse(VerificationUtil.skipTask(new TaskMulticastCheck()
    {
      public boolean performTask()
      {
        return true;
      }
    }));
  }
}
