/*
 * Tests DaemonAliveConstraint in two ways. The constructor must reject incomplete or wrong data
 * with InvalidConstraintDataException. applyConstraint runs against a temporary bin/exectask
 * script and records a status for each node in a ResultSet. The script's answer depends on whether
 * NODE is set in its environment, so the local node and the remote node get different output.
 */
package oracle.ops.verification.framework.config;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import java.util.Hashtable;

import oracle.ops.verification.framework.engine.ResultSet;

import org.junit.Test;

public class DaemonAliveConstraintTest
{
  /**
   * Takes its arguments as alternating keys and values; an odd count would read past the end of
   * the array.
   */
  static Hashtable<String, String> data(String... kv)
  {
    Hashtable<String, String> h = new Hashtable<String, String>();
    for (int i = 0; i < kv.length; i += 2)
      h.put(kv[i], kv[i + 1]);
    return h;
  }

  @Test
  public void refusesData()
  {
    // Each entry fails differently: no keys at all, a Type other than ALIVE, no KeyData, and a
    // KeyData that is only a blank.
    String[][] bad = {{}, {"Type", "UP", "KeyData", "ocssd"}, {"Type", "ALIVE"},
        {"Type", "ALIVE", "KeyData", " "}};
    for (String[] kv : bad)
    {
      try
      {
        new DaemonAliveConstraint(data(kv));
        // Reached only when the constructor accepted the data; the joined pairs name the case that
        // slipped through.
        fail(String.join(",", kv));
      }
      catch (InvalidConstraintDataException e)
      {
        assertNotNull(e.getMessage());
      }
    }
  }

  @Test
  public void psOutput() throws Exception
  {
    Path x = Files.createDirectories(Files.createTempDirectory("cv").resolve("bin")).resolve("exectask");
    // With NODE empty the script prints an empty value and result 127; otherwise it prints a
    // process listing that holds ocssd.bin and bin/ocssd, with result 0.
    Files.write(x, ("#!/bin/sh\n[ -z \"$NODE\" ] && echo '<CV_VAL></CV_VAL><CV_VRES>127</CV_VRES>' || "
        + "printf '<CV_VAL>COMMAND\\n/o/ocssd.bin\\n/o/bin/ocssd</CV_VAL><CV_VRES>0</CV_VRES>\\n'\n").getBytes());
    x.toFile().setExecutable(true);
    String old = System.getProperty("CV_HOME");
    // CV_HOME must end with a slash and name the directory that holds bin/exectask, so the parent
    // of bin is used.
    System.setProperty("CV_HOME", x.getParent().getParent() + "/");
    System.setProperty("oracle.srvm.remoteshell", new File("stubs/bin/ssh").getAbsolutePath());
    String[] n = {"localnode", "rn"};
    ResultSet a = new ResultSet(), b = new ResultSet();
    try
    {
      assertFalse(new DaemonAliveConstraint(data("Type", "ALIVE", "KeyData", "ocssd")).applyConstraint(n, a));
      assertFalse(new DaemonAliveConstraint(data("Type", "ALIVE", "KeyData", "o")).applyConstraint(n, b));
    }
    finally
    {
      // Restores CV_HOME even when an assertion fails; the remote shell property stays set.
      if (old == null)
        System.clearProperty("CV_HOME");
      else
        System.setProperty("CV_HOME", old);
    }
    // localnode, answered with 127, gets status 2, while rn gets 1 because ocssd is in its
    // listing. Key o occurs inside the listed paths, yet it leaves rn at status 3, so a bare
    // substring hit does not pass.
    assertEquals(2, a.getResult("localnode").getStatus());
    assertEquals(1, a.getResult("rn").getStatus());
    assertEquals(3, b.getResult("rn").getStatus());
  }
}
