package oracle.ops.verification.framework.engine.task;

import oracle.ops.verification.framework.util.VerificationUtil;

/**
 * This class implements all the methods specific to the Solaris platform.
 * 
 */
public class sTaskShellLimits
{
  /**
   * The use limit command name for all platforms.
   */
  private String m_cmd = "ulimit";

  /**
   * The Hard Limit Flag for all platforms 
   */
  private String m_hardLimitFlag = "-H";

  /**
   * The Soft Limit Flag for all platforms 
   */
   private String m_softLimitFlag = "-S";

  /**
   * Descriptor flag for all platforms.
   */
  private String m_descriptorFlag = "-n";

  /**
   * Flag for the maximum number of processes available to each user.
   */

  private String m_maxProcFlag = "-u";

  /**
   * To find the maximum number of processes available to each user for solaris.
   */

  private String m_maxProcCmd = "/usr/sbin/sysdef \\| /bin/grep v_maxup \\| /bin/cut -c1-9";

  /**
   * Get Users soft limit for maximum number of processes.
   * @return String 
   */

  public String getSoftMaxProcLimitCommand()
  {
        // The soft and hard limits share this command, so both report the same number. cut keeps
        // only columns 1 to 9 of the v_maxup line.
        return m_maxProcCmd; 
  }

   /**
   * Get Users Hard limit for maximum number of processes.
   * @return String
   */

   public String getHardMaxProcLimitCommand()
   {
        return m_maxProcCmd; 
   }

  /**
   * Get Users soft limit for maximum number of open file descriptors per process.
   * @return String 
   */
  public String getSoftMaxDescriptorLimitCommand()
  {
    // Produces "ulimit -S -n". The hard variant below produces "ulimit -H -n".
    return (m_cmd + " " + m_softLimitFlag + " " + m_descriptorFlag);
  }

   /**
   * Get Users hard limit for maximum number of open file descriptors per process.
   * @return String 
   */
  public String getHardMaxDescriptorLimitCommand()
  {
    return (m_cmd + " " + m_hardLimitFlag + " " + m_descriptorFlag);
  }


  /**
    * Gets limit for maximum number of hard open file descriptors.
    * @return double
    */
   public double getHardDescriptorLimit(String cmdOutput)
   {       
     return getLimit(cmdOutput);  
   }

   /**
    * Gets limit for maximum number of soft open file descriptors.
    * @return double
    */
    public double getSoftDescriptorLimit(String cmdOutput)
    {       
      return getLimit(cmdOutput);
    }

    /**
    * Gets hard limit for maximum number of open processes per user.
    * @return double
    */

    public double getHardMaxProcLimit(String cmdOutput)
    {
      return getLimit(cmdOutput);
    }

    /**
    * Gets soft limit for maximum number of open processes per user.
    * @return double
    */

    public double getSoftMaxProcLimit(String cmdOutput)
    {
       return getLimit(cmdOutput);
    }

   /**
    * Parses a limit from command output; "unlimited" gives Double.MAX_VALUE.
    *
    * @param cmdOutput
    * @return double
    */
   private double getLimit(String cmdOutput)
   {
     // Only the exact string "unlimited" maps to Double.MAX_VALUE, which passes any
     // greater-or-equal check. Surrounding whitespace sends the text to the number parser.
     if ("unlimited".equals(cmdOutput))
       return Double.MAX_VALUE;

     return VerificationUtil.parseStringToNumber(cmdOutput);   
   }
}
