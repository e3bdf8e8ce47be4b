package oracle.ops.verification.framework.global;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.verification.framework.command.VerificationCommand;
import oracle.ops.verification.framework.engine.ResultSet;

/**
 * Runs commands on their nodes in parallel and gathers their results.
 */
public class GlobalHandler
{
  /**
   * Runs the commands, at most parallel at once (0: all at once), and waits for them. Each
   * VerificationCommand's own Result object goes into rs under its node.
   */
  @SuppressWarnings("unchecked")
  public void submit(Command[] cmds, int parallel, ResultSet rs)
  {
    if (cmds.length == 0)
    {
      return;
    }
    int threads = (parallel <= 0 || parallel > cmds.length) ? cmds.length : parallel;
    ExecutorService pool = Executors.newFixedThreadPool(threads);
    List<Callable<Boolean>> jobs = new ArrayList<Callable<Boolean>>();
    for (final Command cmd : cmds)
    {
      jobs.add(new Callable<Boolean>()
      {
        public Boolean call()
        {
          return cmd.execute();
        }
      });
    }
    try
    {
      pool.invokeAll(jobs);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      Trace.out(e);
    }
    finally
    {
      pool.shutdown();
    }
    for (Command cmd : cmds)
    {
      if (cmd instanceof VerificationCommand)
      {
        rs.getResultTable().put(cmd.getNode(), ((VerificationCommand) cmd).getResult());
      }
    }
  }
}
