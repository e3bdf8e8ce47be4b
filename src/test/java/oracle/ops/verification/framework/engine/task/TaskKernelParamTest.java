/*
 * Runs TaskKernelParam checks against the live /proc/sys values read in setUp. CV_HOME and the
 * remote shell point into stubs/, and CV_DESTLOC points at a temporary directory where fixup
 * scripts are written. Each run builds a new task into s_t with stdout captured, so res and errs
 * always read the latest run. The sTaskKernelParam helpers test parsing and comparison directly,
 * without running any commands.
 */
package oracle.ops.verification.framework.engine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import oracle.cluster.verification.SeverityType;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.param.ParamManager;
import oracle.ops.verification.framework.report.ReportUtil;
import oracle.ops.verification.framework.util.RangeOfValue;
import oracle.ops.verification.framework.util.RangeOperator;
import oracle.ops.verification.framework.util.RangeType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Kernel parameter checks run through the node agent and remote shell stand-ins.
 */
public class TaskKernelParamTest
{
  /**
   * setUp saves these three properties and tearDown restores them in the same order.
   */
  static final String[] KEYS = {"CV_HOME", "oracle.srvm.remoteshell", "CV_DESTLOC"};
  static final SeverityType CRIT = SeverityType.CRITICAL, IGN = SeverityType.IGNORABLE;
  static final String PORT = "ip_local_port_range";
  static final String[] N = {"localnode", "rnode"};
  static String[] s_old = new String[3];
  static String s_dest, s_mns;
  static long s_lo, s_hi;
  static boolean s_ok;
  static TaskKernelParam s_t;

  @BeforeClass
  public static void setUp() throws IOException
  {
    s_dest = Files.createTempDirectory("kp").toString() + "/";
    String stubs = new File("stubs/").getAbsolutePath() + "/";
    String[] v = {stubs, stubs + "bin/ssh", s_dest};
    for (int i = 0; i < 3; i++)
      s_old[i] = set(KEYS[i], v[i]);
    // kernel/sem holds four numbers; the second is the one checked as semmns (see parse: 250 32000
    // 100 128 gives semmsl 250, semopm 100, semmni 128).
    s_mns = proc("kernel/sem")[1];
    // The port range file holds two numbers, the low and high ends.
    String[] p = proc("net/ipv4/" + PORT);
    s_lo = Long.parseLong(p[0]);
    s_hi = Long.parseLong(p[1]);
  }

  @AfterClass
  public static void tearDown()
  {
    for (int i = 0; i < 3; i++)
      set(KEYS[i], s_old[i]);
  }

  static String set(String k, String v)
  {
    // Both System calls return the old value, which lets tearDown pass saved values straight back.
    return v == null ? System.clearProperty(k) : System.setProperty(k, v);
  }

  static String[] proc(String p) throws IOException
  {
    // Only the first line is used, split on runs of white space.
    return Files.readAllLines(Paths.get("/proc/sys/" + p)).get(0).trim().split("\\s+");
  }

  static RangeOfValue range(long lo, long hi) throws Exception
  {
    RangeOfValue r = new RangeOfValue(RangeType.INTEGER);
    // Both ends are inclusive: lo <= value <= hi.
    r.include(RangeOperator.GE, "" + lo, RangeOperator.LE, "" + hi);
    return r;
  }

  /** Runs the task, keeping its answer in s_ok; returns what it printed. */
  static String run(String[] n, String p, String exp, RangeOfValue r, SeverityType sev, boolean fix)
  {
    // The fifth argument is the exact flag, as in task(); every run here uses false.
    s_t = new TaskKernelParam(n, p, exp, r, false, sev, fix);
    PrintStream out = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b));
    try
    {
      s_ok = s_t.performTask();
    }
    finally
    {
      System.setOut(out);
    }
    return b.toString();
  }

  static Result res(String n)
  {
    return s_t.getResultSet().getResult(n);
  }

  static String errs(String n)
  {
    String s = "";
    for (ErrorDescription e : res(n).getErrorDescriptionSet())
      s += e.getMessage() + "\n";
    return s;
  }

  static String row(String n, String cur, String req, String st)
  {
    // A row pads node, current and required values to 30, 20 and 20 columns, followed by the
    // status, so a match checks the table layout as well as the values.
    return String.format("%-30s%-20s%-20s%s", n, cur, req, st);
  }

  static String fixup(String n) throws IOException
  {
    // Each node's fixup script is read from CV_DESTLOC/fixup/<node>/fixup.sh.
    return new String(Files.readAllBytes(Paths.get(s_dest + "fixup/" + n + "/fixup.sh"))).trim();
  }

  static sTaskKernelParam task(String exp, RangeOfValue r, boolean exact)
  {
    return new sTaskKernelParam(new TaskKernelParam(N, "p", exp, r, exact, CRIT, false));
  }

  @Test
  public void semmnsOnEachNode() throws Exception
  {
    long v = Long.parseLong(s_mns);
    // One below and one above the live value: with semmns 32000, a requirement of 31999 passes and
    // 32001 fails, since a non-exact check needs actual >= required.
    String lo = "" + (v - 1), hi = "" + (v + 1);
    String out = run(N, "semmns", lo, null, CRIT, false);
    assertTrue(s_ok);
    for (String n : N)
    {
      assertTrue(out, out.contains(row(n, s_mns, lo, "passed")));
      assertEquals(1, res(n).getStatus());
      assertEquals(lo, res(n).getExpectedValue());
      assertEquals(s_mns, res(n).getActualValue());
    }
    // The failing run has fix set, so each node gets PRVF-7543 and a fixup script of the form
    // semmns=<required>.
    out = run(N, "semmns", hi, null, CRIT, true);
    assertFalse(s_ok);
    for (String n : N)
    {
      assertTrue(out, out.contains(row(n, s_mns, hi, "failed")));
      assertEquals(3, res(n).getStatus());
      assertTrue(errs(n).contains("PRVF-7543"));
      assertTrue(res(n).isFixupAvailable());
      assertEquals("semmns=" + hi, fixup(n));
    }
  }

  @Test
  public void parse()
  {
    sTaskKernelParam k = task("1", null, false);
    String sem = "kernel.sem = 250 32000 100 128";
    // getData picks a named field out of the kernel.sem line.
    assertEquals("250", k.getData(sem, "semmsl"));
    assertEquals("100", k.getData(sem, "semopm"));
    assertEquals("128", k.getData(sem, "semmni"));
    // "0" comes back when there is no "=", when the value is not a number, and when the port range
    // has only one number.
    assertEquals("0", k.getData("semmns", "semmns"));
    assertEquals("0", k.getData("a = x", "shmmax"));
    assertEquals("0", k.getData("a = 9000", PORT));
  }

  @Test
  public void exact()
  {
    sTaskKernelParam k = task("4096", null, true);
    // Exact mode needs equality; otherwise any actual value at or above the requirement passes,
    // and UNKNOWN fails.
    assertTrue(k.meetsRequirements("4096", "4096"));
    assertFalse(k.meetsRequirements("8192", "4096"));
    k = task("4096", null, false);
    assertTrue(k.meetsRequirements("8192", "4096"));
    assertTrue(k.meetsRequirements("4096", "4096"));
    assertFalse(k.meetsRequirements("2048", "4096"));
    assertFalse(k.meetsRequirements(ReportUtil.UNKNOWN, "4096"));
  }

  @Test
  public void ranges() throws Exception
  {
    String[] n = {"rnode"};
    // lo-1..hi contains the live range, so it passes, and both values are shown as "lo hi"; with
    // lo..hi-1 the live high end falls outside and gives status 3.
    run(n, PORT, null, range(s_lo - 1, s_hi), CRIT, false);
    assertTrue(s_ok);
    assertEquals(s_lo + " " + s_hi, res("rnode").getActualValue());
    assertEquals((s_lo - 1) + " " + s_hi, res("rnode").getExpectedValue());
    run(n, PORT, null, range(s_lo, s_hi - 1), CRIT, false);
    assertEquals(3, res("rnode").getStatus());
    sTaskKernelParam k = task(null, range(100, 200), false);
    // A single number checked against "100 200" passes only when it is the low end: 100 passes,
    // 101 fails.
    assertTrue(k.meetsRequirements("100", "100 200"));
    assertFalse(k.meetsRequirements("101", "100 200"));
    k = task("150", null, false);
    // The RangeOfValue form tests the value against the range: 150 is inside 100..200, 250 is not.
    assertTrue(k.meetsRequirements(range(100, 200), "150"));
    assertFalse(k.meetsRequirements(range(100, 200), "250"));
  }

  @Test
  public void ignorable() throws Exception
  {
    // ParamManager's private singleton is cleared through reflection and put back in finally, so
    // other tests keep their instance.
    Field f = ParamManager.class.getDeclaredField("s_instance");
    f.setAccessible(true);
    Object old = f.get(null);
    String[] n = {"localnode"};
    RangeOfValue r = range(s_lo + 1, s_hi);
    try
    {
      f.set(null, null);
      run(n, PORT, null, r, IGN, false);
      // With no ParamManager, an ignorable failure still gets status 3; after init it gets 4 and
      // the row reads failed (ignorable).
      assertEquals(3, res("localnode").getStatus());
      ParamManager.init(new String[0]);
      String out = run(n, PORT, null, r, IGN, false);
      assertFalse(s_ok);
      assertEquals(4, res("localnode").getStatus());
      assertTrue(out, out.contains(row("localnode", s_lo + " " + s_hi, r.toString(), "failed (ignorable)")));
      // A critical failure stays at 3, and so does an ignorable semmns failure.
      run(n, PORT, null, r, CRIT, false);
      assertEquals(3, res("localnode").getStatus());
      run(n, "semmns", "" + (Long.parseLong(s_mns) + 1), null, IGN, false);
      assertEquals(3, res("localnode").getStatus());
    }
    finally
    {
      f.set(null, old);
    }
  }

  @Test
  public void noValue()
  {
    // An unknown parameter shows unknown as its current value and adds PRVF-7544 on every node.
    String out = run(N, "no_such_kparam", "1", null, CRIT, false);
    assertFalse(s_ok);
    for (String n : N)
    {
      assertTrue(out, out.contains(row(n, "unknown", "1", "failed")));
      assertEquals(3, res(n).getStatus());
      assertTrue(errs(n).contains("PRVF-7544"));
    }
    // setProperty returns the old shell, which finally puts back; a failed remote shell also gives
    // unknown but without PRVF-7544, which tells the two causes apart.
    String sh = System.setProperty(KEYS[1], "/bin/false");
    try
    {
      run(new String[] {"rnode"}, "semmns", "1", null, CRIT, false);
    }
    finally
    {
      System.setProperty(KEYS[1], sh);
    }
    assertEquals(3, res("rnode").getStatus());
    assertEquals("unknown", res("rnode").getActualValue());
    assertFalse(errs("rnode").contains("PRVF-7544"));
  }

  @Test
  public void fixups() throws Exception
  {
    // For a range the fixup writes name=lo hi from the range ends; the live range plus one at each
    // end is required here.
    run(new String[] {"f1"}, PORT, null, range(s_lo + 1, s_hi + 1), CRIT, true);
    assertTrue(res("f1").isFixupAvailable());
    assertEquals(PORT + "=" + (s_lo + 1) + " " + (s_hi + 1), fixup("f1"));
    // A directory created at the fixup.sh path stops the file from being written, so no fixup is
    // offered and PRVF-7722 is both recorded and printed as an ERROR line.
    new File(s_dest + "fixup/f2/fixup.sh").mkdirs();
    String out = run(new String[] {"f2"}, "semmns", "" + (Long.parseLong(s_mns) + 1), null, CRIT, true);
    assertFalse(res("f2").isFixupAvailable());
    assertTrue(errs("f2").contains("PRVF-7722"));
    assertTrue(out, out.contains("ERROR: PRVF-7722"));
  }
}
