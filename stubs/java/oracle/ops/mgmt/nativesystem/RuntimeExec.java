// Stands in for the outside process runner of the cluster management library.
package oracle.ops.mgmt.nativesystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one process and keeps its stdout lines, stderr lines and exit value. Exit value -1 and
 * the error text when the process cannot be started.
 */
public class RuntimeExec
{
  private final String[] m_cmd;
  private final String[] m_env;
  private final File m_dir;
  private String[] m_output = new String[0];
  private String[] m_error = new String[0];
  private int m_exitValue = -1;

  /**
   * @param cmd the program and its arguments
   * @param env extra NAME=value entries added to this process's environment, or null
   * @param dir the working directory, or null for the current one
   */
  public RuntimeExec(String[] cmd, String[] env, File dir)
  {
    m_cmd = cmd;
    m_env = env;
    m_dir = dir;
  }

  /** Runs the command and waits for it; stderr is read on its own thread. */
  public void runCommand()
  {
    ProcessBuilder pb = new ProcessBuilder(m_cmd).directory(m_dir);
    if (m_env != null)
    {
      for (String entry : m_env)
      {
        int eq = entry.indexOf('=');
        if (eq > 0)
          pb.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
      }
    }
    try
    {
      Process proc = pb.start();
      proc.getOutputStream().close();
      final List<String> errLines = new ArrayList<String>();
      final InputStream errStream = proc.getErrorStream();
      Thread errReader = new Thread(new Runnable()
      {
        public void run()
        {
          readLines(errStream, errLines);
        }
      });
      errReader.start();
      List<String> outLines = new ArrayList<String>();
      readLines(proc.getInputStream(), outLines);
      m_exitValue = proc.waitFor();
      errReader.join();
      m_output = outLines.toArray(new String[0]);
      m_error = errLines.toArray(new String[0]);
    }
    catch (IOException e)
    {
      fail(e.getMessage());
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      fail(e.toString());
    }
  }

  public String[] getOutput()
  {
    return m_output;
  }

  public String[] getError()
  {
    return m_error;
  }

  public int getExitValue()
  {
    return m_exitValue;
  }

  private void fail(String msg)
  {
    m_exitValue = -1;
    m_output = new String[0];
    m_error = new String[] { String.valueOf(msg) };
  }

  private static void readLines(InputStream in, List<String> lines)
  {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in)))
    {
      String line;
      while ((line = reader.readLine()) != null)
        lines.add(line);
    }
    catch (IOException e)
    {
      lines.add(e.getMessage());
    }
  }
}
