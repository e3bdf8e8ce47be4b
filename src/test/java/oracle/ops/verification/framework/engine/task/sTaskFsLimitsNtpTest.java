/*
 * Tests the parsing helpers of the free-space, shell-limit and NTP tasks. Some checks use output
 * fetched from node n2 through exectask and the remote shell; others use fixed text. run executes
 * a command on a node and returns its lines joined by newlines; get reads one df field by its
 * index constant.
 */
package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.*;

import java.io.File;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.verification.framework.util.VerificationUtil;
import org.junit.BeforeClass;
import org.junit.Test;

public class sTaskFsLimitsNtpTest
{
  static String s_ex;
  static sTaskFreeSpace s_fs = new sTaskFreeSpace();
  static sTaskShellLimits s_sl = new sTaskShellLimits();
  /**
   * A df -k line, then a df -n line ending in the value end tag.
   */
  static final String DF = "/dev/dsk/c0t0d0s6  13367830 6826148  6186613    53%    /u01\n"
    + "/u01               : ufs</CV_VAL>";
  /**
   * Peer table: a header, a separator, then three peer lines.
   */
  static final String Q = "     remote    refid   st t when poll reach delay offset disp\n"
    + "=========================================================\n"
    + "*ntp1.example.com .GPS.  1 u  33  64 377  0.35  0.012  0.00\n"
    + "+10.0.0.5      192.168.1.1 2 u 12 64 377 0.40 -1.500 0.01\n"
    + " LOCAL(0)      LOCAL(0) 10 l 50 64 377 0.00  0.000 0.01";

  @BeforeClass
  public static void setUp()
  {
    String home = new File("stubs/").getAbsolutePath() + "/";
    System.setProperty("CV_HOME", home);
    System.setProperty("oracle.srvm.remoteshell", home + "bin/ssh");
    // Commands are prefixed with exectask -rungencmd, whose tagged output fetchVerificationValue
    // unwraps.
    s_ex = home + "bin/exectask -rungencmd ";
  }

  static String run(String cmd, String node)
  {
    NativeResult r = new NativeResult();
    new SystemFactory().CreateSystem().runRemoteExecCmd(cmd, null, node, r);
    // A failed run stops the test, with the command as the message.
    assertTrue(cmd, r.getStatus());
    return String.join("\n", r.getResultString());
  }

  static String get(String out, int i)
  {
    return s_fs.getData(out, i);
  }

  @Test
  public void freeSpace()
  {
    String cmd = s_fs.getCommand("/");
    assertEquals("/bin/df -k / \\| grep -v Filesystem \\&\\& df -n /", cmd);
    String line = VerificationUtil.fetchVerificationValue(run(s_ex + cmd, "n2"));
    String[] f = line.split(" +");
    // Only the df -k fields come from the node; a df -n line that reports zfs for / is added by
    // hand.
    String out = line + "\n/   : zfs";
    assertEquals(f[0], get(out, sTaskFreeSpace.fileSystem));
    assertEquals("zfs", get(out, sTaskFreeSpace.diskType));
    // Sizes are kilobytes divided by 1024: 13367830 gives 13054.521484375 and 6826148 gives
    // 6666.16015625.
    assertEquals(Double.parseDouble(f[1]) / 1024, Double.parseDouble(get(out, sTaskFreeSpace.diskSpace)), 1e-9);
    assertEquals(Double.parseDouble(f[2]) / 1024, Double.parseDouble(get(out, sTaskFreeSpace.usedSpace)), 1e-9);
    assertEquals(Double.parseDouble(f[3]) / 1024, Double.parseDouble(get(out, sTaskFreeSpace.freeSpace)), 1e-9);
    assertEquals(f[4], get(out, sTaskFreeSpace.percntUse));
    assertEquals("/", get(out, sTaskFreeSpace.mountPoint));
    String[] want = {"/dev/dsk/c0t0d0s6", "ufs", "13054.521484375", "6666.16015625",
      "6041.6142578125", "53%", "/u01"};
    for (int i = 0; i < 7; i++)
      assertEquals(want[i], get(DF, i));
  }

  @Test
  public void freeSpaceFallbacks()
  {
    String err = "df: (/nope ) not a block device, directory or mounted resource";
    String three = "/dev/md/dsk/d10\n 13367830 6826148 6186613 53% /u01\n/u01 : ufs";
    // Error text or empty output gives UNKNOWN for the text fields and 0 for the sizes; with the
    // device on a line of its own, everything defaults except the type, ufs.
    String[] want = {"UNKNOWN", "UNKNOWN", "0", "0", "0", "UNKNOWN", "UNKNOWN"};
    for (int i = 0; i < 7; i++)
    {
      assertEquals(want[i], get(err, i));
      assertEquals(want[i], get("", i));
      assertEquals(i == sTaskFreeSpace.diskType ? "ufs" : want[i], get(three, i));
    }
    // The end tag is stripped from the mount point, and 100 KB gives 0.09765625.
    assertEquals("/u01", get("/dev/dsk/d1 100 50 50 50% /u01</CV_VAL>", sTaskFreeSpace.mountPoint));
    assertEquals("0.09765625", get("/dev/dsk/d1 100 50 50 50% /u01</CV_VAL>", sTaskFreeSpace.diskSpace));
    // The type is read from the second line even when the first line has no df fields.
    assertEquals("nfs", get("x\n nfs</CV_VAL>", sTaskFreeSpace.diskType));
  }

  @Test
  public void shellLimits()
  {
    assertEquals("ulimit -S -n", s_sl.getSoftMaxDescriptorLimitCommand());
    assertEquals("ulimit -H -n", s_sl.getHardMaxDescriptorLimitCommand());
    String[] c = {s_sl.getSoftMaxDescriptorLimitCommand(), s_sl.getHardMaxDescriptorLimitCommand()};
    for (int i = 0; i < 2; i++)
    {
      String v = VerificationUtil.fetchVerificationValue(run(s_ex + c[i], "n2"));
      // The same command run with a null node gives the expected number; unlimited maps to
      // Double.MAX_VALUE.
      String e = run(c[i], null).trim();
      double d = i == 0 ? s_sl.getSoftDescriptorLimit(v) : s_sl.getHardDescriptorLimit(v);
      assertEquals(e.equals("unlimited") ? Double.MAX_VALUE : Double.parseDouble(e), d, 0);
    }
    String p = "/usr/sbin/sysdef \\| /bin/grep v_maxup \\| /bin/cut -c1-9";
    assertEquals(p, s_sl.getSoftMaxProcLimitCommand());
    assertEquals(p, s_sl.getHardMaxProcLimitCommand());
    // Surrounding spaces and tabs are trimmed before parsing.
    assertEquals(29995, s_sl.getSoftMaxProcLimit("    29995\t"), 0);
    assertEquals(Double.MAX_VALUE, s_sl.getHardMaxProcLimit("unlimited"), 0);
    try
    {
      // unlimited followed by a newline is not recognised and throws NumberFormatException.
      s_sl.getSoftDescriptorLimit("unlimited\n");
      fail();
    }
    catch (NumberFormatException e)
    {
    }
  }

  @Test
  public void ntp()
  {
    sTaskNTP n = new sTaskNTP();
    String f = System.getProperty("CV_NTP_CONF_FILE"), d = System.getProperty("CV_NTP_DAEMON_NAME");
    try
    {
      System.setProperty("CV_NTP_CONF_FILE", "/tmp/n.conf");
      System.setProperty("CV_NTP_DAEMON_NAME", "myntpd");
      // Set properties override the config file and put the named daemon ahead of ntpd; the
      // command line still reads the fixed path.
      assertEquals("/tmp/n.conf", n.getNTPConfigFile());
      assertEquals("[myntpd, ntpd]", n.getNTPDaemonNames().toString());
      assertEquals("myntpd", n.getNTPDaemonName());
      assertEquals("/bin/cat /etc/inet/ntp.conf", n.getNTPDCommandLine(null));
      System.setProperty("CV_NTP_CONF_FILE", " ");
      System.setProperty("CV_NTP_DAEMON_NAME", "");
      // Blank or empty properties fall back to /etc/inet/ntp.conf and the xntpd, ntpd pair.
      assertEquals("/etc/inet/ntp.conf", n.getNTPConfigFile());
      assertEquals("[xntpd, ntpd]", n.getNTPDaemonNames().toString());
    }
    finally
    {
      restore("CV_NTP_CONF_FILE", f);
      restore("CV_NTP_DAEMON_NAME", d);
    }
    assertTrue(n.isNTPQSupported());
    // Only lines after the separator are kept, and the ID is the second column of each.
    String[] l = n.parseNTPQueryOutput(Q);
    assertEquals(3, l.length);
    assertEquals(".GPS.", n.getIDFromNTPOutput(l[0]));
    assertEquals("192.168.1.1", n.getIDFromNTPOutput(l[1]));
    assertEquals("LOCAL(0)", n.getIDFromNTPOutput(l[2]));
    assertTrue(n.parseNTPDCommandLine("server 10.0.0.5\nslewalways yes\ndisable pll\n", null));
  }

  static void restore(String k, String v)
  {
    if (v == null)
      System.clearProperty(k);
    else
      System.setProperty(k, v);
  }

  @Test
  public void ntpRules()
  {
    sTaskNTP n = new sTaskNTP();
    // No lines after the separator gives null; so do a tally mark alone and a peer with no second
    // column.
    assertNull(n.parseNTPQueryOutput("a\n===="));
    assertNull(n.getIDFromNTPOutput("*"));
    assertNull(n.getIDFromNTPOutput("*peer"));
    // Extra spaces and tabs between words are accepted.
    assertTrue(n.parseNTPDCommandLine("  disable   pll \nslewalways\tyes", null));
    // The check fails when either directive is missing, has a trailing comment or is commented
    // out, and on empty or null text.
    String[] no = {"slewalways yes\n", "disable pll", "slewalways yes # x\ndisable pll",
      "# slewalways yes\ndisable pll", "", null};
    for (String c : no)
      assertFalse(c, n.parseNTPDCommandLine(c, null));
  }
}
