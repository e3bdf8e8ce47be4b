package oracle.ops.verification.framework.command;

import oracle.ops.mgmt.command.util.RemoteExecCommand;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.VerificationConstants;
import oracle.ops.verification.framework.engine.ErrorDescription;
import oracle.ops.verification.framework.engine.Result;
import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * Runs the node agent (&lt;CV_HOME&gt;bin/exectask) with arguments on a node and reads its tagged
 * answer: the value inside &lt;CV_VAL&gt; and the code inside &lt;CV_VRES&gt;.
 */
public class VerificationCommand extends RemoteExecCommand
{
  private String m_execCmd;
  private Result m_result;
  private String m_output = "";
  private int m_vfyCode = -1;

  public VerificationCommand(String node, String[] args, String[] env)
  {
    this(node, args, env, null);
  }

  /** The result (a new one for the node when null) records the outcome of execute(). */
  public VerificationCommand(String node, String[] args, String[] env, Result result)
  {
    this(node, VerificationUtil.getCVHome() + "bin/exectask "
        + VerificationUtil.strArr2List(args, " "), env, result);
  }

  private VerificationCommand(String node, String execCmd, String[] env, Result result)
  {
    super(node, execCmd, env);
    m_execCmd = execCmd;
    m_result = (result != null) ? result : new Result(node);
  }

  /**
   * Runs the agent. The result gets status 1 when the answer carried a code, else status 2 and
   * an error.
   * @return true when the answer carried a code
   */
  public boolean execute()
  {
    super.execute();
    String[] lines = getCommandResult().getResultString();
    String text = (lines == null) ? "" : VerificationUtil.strArr2List(lines, "\n");
    m_output = VerificationUtil.fetchVerificationValue(text);
    int start = text.indexOf(VerificationConstants.TAG_VRES_START);
    int end = text.indexOf(VerificationConstants.TAG_VRES_END, start + 1);
    if (start < 0 || end < 0)
    {
      Trace.out("No result code from: " + this);
      m_vfyCode = -1;
      m_result.setStatus(2);
      m_result.addErrorDescription(new ErrorDescription("The command \"" + m_execCmd
          + "\" gave no result on node " + getNode()));
      return false;
    }
    String code = text.substring(start + VerificationConstants.TAG_VRES_START.length(), end);
    try
    {
      m_vfyCode = Integer.parseInt(code.trim());
    }
    catch (NumberFormatException e)
    {
      m_vfyCode = -1;
    }
    m_result.setStatus(1);
    return true;
  }

  /** The text inside &lt;CV_VAL&gt; of the last answer; "" when there was none. */
  public String getOutput()
  {
    return m_output;
  }

  /** The code inside &lt;CV_VRES&gt; of the last answer; -1 when there was none. */
  public int getVfyCode()
  {
    return m_vfyCode;
  }

  public Result getResult()
  {
    return m_result;
  }

  /** The command line that is run. */
  public String getExecCommand()
  {
    return m_execCmd;
  }
}
