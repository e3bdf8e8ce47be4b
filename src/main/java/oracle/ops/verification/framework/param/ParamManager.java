package oracle.ops.verification.framework.param;

/**
 * Holds the arguments the verification was started with. It exists only once init has been
 * called, which is what marks a command line run.
 */
public class ParamManager
{
  private static ParamManager s_instance;
  private String[] m_args;

  private ParamManager(String[] args)
  {
    m_args = (args == null) ? new String[0] : args.clone();
  }

  /**
   * Creates the manager for these arguments, replacing any earlier one.
   */
  public static synchronized ParamManager init(String[] args)
  {
    s_instance = new ParamManager(args);
    return s_instance;
  }

  public static synchronized ParamManager getInstance() throws UninitializedParamManagerException
  {
    if (s_instance == null)
    {
      throw new UninitializedParamManagerException("the parameter manager is not initialised");
    }
    return s_instance;
  }

  /**
   * True when the arguments hold -sshonly.
   */
  public boolean checkArgSshonly()
  {
    for (String arg : m_args)
    {
      if ("-sshonly".equals(arg))
      {
        return true;
      }
    }
    return false;
  }
}
